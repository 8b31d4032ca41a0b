package com.melnodex.xgplayer.cache;

/**
 * Memory cache of items by position.
 */
public interface IMediaMemoryCache<T> {
    boolean containsKey(Object key);

    T get(Object key);

    T put(Integer key, T value);
}
