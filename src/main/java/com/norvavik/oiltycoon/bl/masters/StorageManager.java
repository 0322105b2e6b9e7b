package com.norvavik.oiltycoon.bl.masters;

/**
 * The storage singleton that IPerson fetches; the storages themselves live in the tasks.
 */
public class StorageManager {

    /**
     * Created eagerly when the class loads. The private constructor keeps this the only instance.
     */
    private static StorageManager ourInstance = new StorageManager();

    public static StorageManager getInstance() {
        return ourInstance;
    }

    private StorageManager() {
    }
}
