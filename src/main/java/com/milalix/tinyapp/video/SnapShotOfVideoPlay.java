/*
 * Holds video playback state in static fields shared by the whole process; because they are
 * static, Java serialization never writes them.
 */
package com.milalix.tinyapp.video;

import java.io.Serializable;

public class SnapShotOfVideoPlay implements Serializable {
	private static final long serialVersionUID = 1L;
	public static boolean isPlaying = false;
	public static int playIndex;
	public static int playPosition;
	public static int sumTime = 0;
	public static long currentTime = 0;
}
