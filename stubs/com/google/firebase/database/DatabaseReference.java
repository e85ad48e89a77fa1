/*
 * Stand-in for the Firebase Realtime Database client's reference to a node: see FirebaseDatabase.
 */
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return database.getReference(path + "/" + key);
    }

    /** A new child whose key sorts after every earlier push. */
    public DatabaseReference push() {
        // Counter-based keys, not the real client's timestamp-based push IDs.
        return child(database.nextPushKey());
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeValue() {
        database.write(path, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        return database.listen(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }
}
