package com.melnodex.xgplayer.cache;

import java.util.HashMap;

/**
 * HashMap-backed IMediaMemoryCache; HashMap supplies all three methods.
 */
public class MediaMemoryCache<T> extends HashMap<Integer, T> implements IMediaMemoryCache<T> {
}
