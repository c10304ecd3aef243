package core.eamp.cc.net.download.report;

/**
 * State of one download task of DownloadManagerPro.
 */
public class ReportStructure {
    public int id;
    public String name;
    public String url;
    /** Full path of the downloaded file. */
    public String saveAddress;
    /**
     * This is -1 when the server sent no length. downloadLength counts the bytes written so far.
     */
    public long fileSize;
    public long downloadLength;
    public boolean finished;
}
