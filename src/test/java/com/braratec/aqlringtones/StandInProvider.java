package com.braratec.aqlringtones;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A plain stand-in for Android's media and contacts providers, which Robolectric lacks: it keeps
 * the inserted and updated rows and answers queries with the contacts a test adds. Like MediaStore,
 * it holds one row per file path: inserting a path again fails until that row is deleted.
 */
public class StandInProvider extends ContentProvider {

    public final List<ContentValues> inserted = new ArrayList<>();
    public final Map<Uri, ContentValues> updated = new LinkedHashMap<>();
    private final Set<String> paths = new HashSet<>();
    public final MatrixCursor contacts = new MatrixCursor(new String[]{
            ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return contacts;
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!paths.add(values.getAsString(MediaStore.MediaColumns.DATA))) {
            return null;
        }
        inserted.add(values);
        return ContentUris.withAppendedId(uri, inserted.size());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = paths.size();
        paths.removeIf(path -> selection.equals(MediaStore.MediaColumns.DATA + "=\"" + path + "\""));
        return before - paths.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        updated.put(uri, values);
        return 1;
    }
}
