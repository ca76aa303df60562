package cn.bertsir.zbar.Qr;

//Stand-in for the scanner library's scan result: the decoded text.
public class ScanResult {

    private final String content;

    public ScanResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
