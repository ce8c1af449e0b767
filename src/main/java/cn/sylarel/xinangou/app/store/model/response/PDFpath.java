package cn.sylarel.xinangou.app.store.model.response;

/**
 * Where a bill's preview image and PDF are served, and the route of the clause settings.
 */
public class PDFpath {
    private String picPath;
    private String pdfPath;
    private String clauseUrl;

    public String getPicPath() {
        return picPath;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public String getClauseUrl() {
        return clauseUrl;
    }
}
