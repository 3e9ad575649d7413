package com.seltarex.trueorfalse.remote;

/**
 * The game server's answer to connect; the app needs only its success.
 */
public class ConnectResult {
}
