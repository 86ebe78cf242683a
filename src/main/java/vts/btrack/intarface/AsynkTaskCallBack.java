/*
 * Callback through which a request hands its answer back as a string.
 */
package vts.btrack.intarface;

public interface AsynkTaskCallBack {
    void onResult(String result);
}
