/*
 * Plain fields that hold the progress and outcome of one EPG request.
 */
package app.epg;

/**
 * The state of one EPG request, read by StringCrypt's accessors.
 */
public class EpgModel {
    public String epgEndSeconds;
    public String error_msg;
    public String channelIndex;
    public boolean finished;
}
