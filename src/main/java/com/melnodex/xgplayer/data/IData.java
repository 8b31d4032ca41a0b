package com.melnodex.xgplayer.data;

/**
 * Marker for the app's screens, services and adapters; it declares nothing.
 */
public interface IData {
}
