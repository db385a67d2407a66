/*
 * Static lookup tables of name strings grouped into eight numbered categories, plus a combined
 * list and a popular list. getImagesByCategory is the dispatcher that turns a category index into
 * the matching list, and getCategories supplies one label per index, whose length
 * getCategoriesNumber reports. Every method builds a new array on each call, so a caller can
 * reorder or change the result without affecting later calls. Nothing is shared between calls, and
 * no call order is required.
 */
package com.braratec.aqlringtones.utils;

public class ImageStrings {

    /**
     * Indices 0 to 7 each call the matching getCategoryN, and -5 returns the combined list. Any
     * other value, such as 8 or -1, yields an empty array rather than null, so callers can loop
     * over the result without a null check.
     */
    public static String[] getImagesByCategory(int category) {

        switch (category) {

            case 0:
                return getCategory0();
            case 1:
                return getCategory1();
            case 2:
                return getCategory2();
            case 3:
                return getCategory3();
            case 4:
                return getCategory4();
            case 5:
                return getCategory5();
            case 6:
                return getCategory6();
            case 7:
                return getCategory7();
            // -5 selects every image
            case -5:
                return getAllImages();
            default:
                return new String[0];
        }

    }

    /**
     * This array is its own literal, not assembled from the category methods, so a name added to a
     * category appears here only if it is typed here too. It holds 98 names with none repeated,
     * while category lists share names; for example, goldfinch is in both category 0 and category
     * 1.
     */
    public static String[] getAllImages() {

        return new String[]{"weaver", "woodpecker", "bulbul", "goldfinch", "crow", "magpie", "sparrow",
                "greywagtail", "swift", "owl", "chaffinch", "hoopoe", "lapwing", "thrushes", "starling", "cuckoo",
                "galah", "killdeer", "dove", "whitevented_violetear", "cockatoo", "tui", "turtle_dove", "koel", "robin",
                "dickcissel", "myna", "cardinal", "lovebirds", "painted_bunting", "canary", "bluejay", "waxwing",
                "peacock", "greybutcher", "littlewattlebird", "toucan", "parrot", "grosbeak", "scarlet_tanager",
                "kingfisher", "flamingo", "noisyminer", "hummingbird", "limpkin", "ostrich", "macaws", "hen",
                "olive_backed_oriole", "littletern", "rufous", "whinchat", "figbird", "oven_bird", "conures", "rooster",
                "cockatiel", "turkey", "caiques", "duck", "geese", "quails", "laughingkookaburra", "redshank",
                "sandpiper", "baltimore", "barn_swallow", "barred_antshrike", "blackburnian_warbler", "chestnut_bird",
                "eastern_kingbird", "miromiro", "northernparula", "redwingedblackbird", "spotted_pardalote",
                "superb_fairy_wren", "swallow", "sandwich_tern", "loon", "pelican", "penguin", "sandhill_crane",
                "anhinga", "woodstork", "osprey", "buzzards", "kites", "plover", "ruru", "tawny_frogmouth", "hawk",
                "eagle", "secretary_bird", "vultures", "falcon", "kiwi", "guineafowl", "emu"};
    }

    /**
     * Label i is t followed by i plus one, so index 0 is t1 and index 7 is t8. The array length
     * must match the cases in getImagesByCategory, because callers derive the category count from
     * it.
     */
    public static String[] getCategories() {

        String[] categories = new String[8];
        categories[0] = "t1";
        categories[1] = "t2";
        categories[2] = "t3";
        categories[3] = "t4";
        categories[4] = "t5";
        categories[5] = "t6";
        categories[6] = "t7";
        categories[7] = "t8";

        return categories;
    }

    /**
     * Builds the whole label array on every call only to read its length, currently 8.
     */
    public static int getCategoriesNumber() {
        return getCategories().length;
    }

    /**
     * Each category method allocates a fixed-size array and fills every slot by index. The
     * declared size must equal the number of assignments: one extra assignment throws
     * ArrayIndexOutOfBoundsException, and one too few leaves a trailing null. Here, 16 slots hold
     * indices 0 to 15.
     */
    public static String[] getCategory0() {

        String[] tImages = new String[16];

        tImages[0] = "weaver";
        tImages[1] = "woodpecker";
        tImages[2] = "bulbul";
        tImages[3] = "goldfinch";
        tImages[4] = "crow";
        tImages[5] = "magpie";
        tImages[6] = "sparrow";
        tImages[7] = "greywagtail";
        tImages[8] = "swift";
        tImages[9] = "owl";
        tImages[10] = "chaffinch";
        tImages[11] = "hoopoe";
        tImages[12] = "lapwing";
        tImages[13] = "thrushes";
        tImages[14] = "starling";

        tImages[15] = "cuckoo";

        return tImages;
    }

    public static String[] getCategory1() {

        // There are 26 slots for indices 0 to 25. Names such as weaver, bulbul and starling repeat
        // from category 0, so the same name can show under several categories.
        String[] tImages = new String[26];

        tImages[0] = "galah";
        tImages[1] = "killdeer";
        tImages[2] = "dove";
        tImages[3] = "whitevented_violetear";
        tImages[4] = "goldfinch";
        tImages[5] = "cockatoo";
        tImages[6] = "bulbul";
        tImages[7] = "tui";
        tImages[8] = "turtle_dove";
        tImages[9] = "koel";
        tImages[10] = "robin";
        tImages[11] = "weaver";
        tImages[12] = "dickcissel";
        tImages[13] = "myna";
        tImages[14] = "cardinal";
        tImages[15] = "starling";
        tImages[16] = "swift";
        tImages[17] = "greywagtail";
        tImages[18] = "lovebirds";
        tImages[19] = "painted_bunting";
        tImages[20] = "canary";
        tImages[21] = "sparrow";
        tImages[22] = "bluejay";
        tImages[23] = "quails";
        tImages[24] = "waxwing";

        tImages[25] = "macaws";

        return tImages;
    }

    public static String[] getCategory2() {

        // There are 27 slots for indices 0 to 26, the largest category.
        String[] tImages = new String[27];

        tImages[0] = "peacock";
        tImages[1] = "greybutcher";
        tImages[2] = "littlewattlebird";
        tImages[3] = "toucan";
        tImages[4] = "parrot";
        tImages[5] = "woodpecker";
        tImages[6] = "lovebirds";
        tImages[7] = "grosbeak";
        tImages[8] = "scarlet_tanager";
        tImages[9] = "kingfisher";
        tImages[10] = "flamingo";
        tImages[11] = "magpie";
        tImages[12] = "noisyminer";
        tImages[13] = "hummingbird";
        tImages[14] = "limpkin";
        tImages[15] = "ostrich";
        tImages[16] = "macaws";
        tImages[17] = "hen";
        tImages[18] = "thrushes";
        tImages[19] = "olive_backed_oriole";
        tImages[20] = "littletern";
        tImages[21] = "rufous";
        tImages[22] = "whinchat";
        tImages[23] = "figbird";
        tImages[24] = "crow";
        tImages[25] = "oven_bird";

        tImages[26] = "sparrow";

        return tImages;
    }

    public static String[] getCategory3() {

        // There are 13 slots for indices 0 to 12.
        String[] tImages = new String[13];

        tImages[0] = "lovebirds";
        tImages[1] = "conures";
        tImages[2] = "macaws";
        tImages[3] = "rooster";
        tImages[4] = "parrot";
        tImages[5] = "hen";
        tImages[6] = "dove";
        tImages[7] = "cockatiel";
        tImages[8] = "turkey";
        tImages[9] = "canary";
        tImages[10] = "caiques";
        tImages[11] = "cockatoo";

        tImages[12] = "owl";

        return tImages;
    }

    public static String[] getCategory4() {

        // There are 25 slots for indices 0 to 24. It overlaps other categories, for example duck
        // and geese also in category 7 and woodpecker in categories 0 and 2.
        String[] tImages = new String[25];

        tImages[0] = "duck";
        tImages[1] = "geese";
        tImages[2] = "quails";
        tImages[3] = "flamingo";
        tImages[4] = "greybutcher";
        tImages[5] = "laughingkookaburra";
        tImages[6] = "lapwing";
        tImages[7] = "redshank";
        tImages[8] = "sandpiper";
        tImages[9] = "woodpecker";
        tImages[10] = "baltimore";
        tImages[11] = "barn_swallow";
        tImages[12] = "barred_antshrike";
        tImages[13] = "blackburnian_warbler";
        tImages[14] = "chaffinch";
        tImages[15] = "cuckoo";
        tImages[16] = "chestnut_bird";
        tImages[17] = "eastern_kingbird";
        tImages[18] = "hoopoe";
        tImages[19] = "miromiro";
        tImages[20] = "northernparula";
        tImages[21] = "redwingedblackbird";
        tImages[22] = "spotted_pardalote";
        tImages[23] = "superb_fairy_wren";

        tImages[24] = "swallow";

        return tImages;
    }

    public static String[] getCategory5() {

        // There are 9 slots for indices 0 to 8, the smallest category.
        String[] tImages = new String[9];

        tImages[0] = "kingfisher";
        tImages[1] = "sandwich_tern";
        tImages[2] = "loon";
        tImages[3] = "pelican";
        tImages[4] = "penguin";
        tImages[5] = "sandhill_crane";
        tImages[6] = "anhinga";
        tImages[7] = "woodstork";

        tImages[8] = "littletern";

        return tImages;
    }

    public static String[] getCategory6() {

        // There are 15 slots for indices 0 to 14. Woodstork, anhinga and pelican also appear in
        // category 5.
        String[] tImages = new String[15];

        tImages[0] = "osprey";
        tImages[1] = "buzzards";
        tImages[2] = "woodstork";
        tImages[3] = "kites";
        tImages[4] = "redshank";
        tImages[5] = "plover";
        tImages[6] = "ruru";
        tImages[7] = "anhinga";
        tImages[8] = "tawny_frogmouth";
        tImages[9] = "pelican";
        tImages[10] = "hawk";
        tImages[11] = "eagle";
        tImages[12] = "secretary_bird";
        tImages[13] = "vultures";

        tImages[14] = "falcon";

        return tImages;
    }

    public static String[] getCategory7() {

        // There are 10 slots for indices 0 to 9.
        String[] tImages = new String[10];

        tImages[0] = "kiwi";
        tImages[1] = "geese";
        tImages[2] = "hen";
        tImages[3] = "ostrich";
        tImages[4] = "guineafowl";
        tImages[5] = "duck";
        tImages[6] = "turkey";
        tImages[7] = "penguin";
        tImages[8] = "rooster";

        tImages[9] = "emu";

        return tImages;
    }

    /**
     * A separate list of 12 names that getImagesByCategory cannot reach. Each entry also appears
     * in getAllImages; for example, kiwi comes from category 7 and pelican from categories 5 and
     * 6. Like the categories, its declared size must match the assignments.
     */
    public static String[] getPopularSounds() {

        String[] sounds = new String[12];

        sounds[0] = "canary";
        sounds[1] = "sparrow";
        sounds[2] = "rooster";
        sounds[3] = "pelican";
        sounds[4] = "kiwi";
        sounds[5] = "eagle";
        sounds[6] = "geese";
        sounds[7] = "goldfinch";
        sounds[8] = "hawk";
        sounds[9] = "penguin";
        sounds[10] = "duck";
        sounds[11] = "flamingo";

        return sounds;
    }

}
