package com.melnodex.xgplayer.eventbus;

/** Posted after a successful login has been stored (CacheUtils). */
public class LoginEvent {
}
