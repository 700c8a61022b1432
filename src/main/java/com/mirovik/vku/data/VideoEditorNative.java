/*
 * Java front for a native video cutter: loading the class loads both native libraries, cutVideo
 * checks its arguments before passing them on, and the size getters return native results
 * unchanged.
 */
package com.mirovik.vku.data;

public class VideoEditorNative {
	static {
        System.loadLibrary("gpac");
        System.loadLibrary("videocutter");
	}

    public static int cutVideo(String inVideoFile,String outPutFile,double startMs,double endMs)
    {
        // Rejects null paths and empty or reversed ranges, e.g. start 3000 with end 3000 logs the
        // arguments and throws IllegalArgumentException.
        if(inVideoFile==null
           ||outPutFile==null
           ||startMs>=endMs)
        {
        	AppLog.error("VideoEditorNative", "inName=" + inVideoFile + ", outName=" + outPutFile + ", start=" + startMs + ", end=" + endMs);
            throw new IllegalArgumentException();
        }
        return cutVideoNative(inVideoFile, outPutFile, startMs, endMs);
    }

    private static native int cutVideoNative(String inVideoFile,String outPutFile,double startMs,double endMs);

    private static native int getVideoWidthNative();

    public static int getVideoWidth(){
        return getVideoWidthNative();
    }

    private static native int getVideoHeightNative();

    public static int getVideoHeight(){
        return getVideoHeightNative();
    }


}
