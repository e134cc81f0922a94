// Stand-in for the voice-recorder module (not served): one voice record of a goods item.
package gaoyuan.weixinrecord.example;

public class Record {

    private int second;
    private String path;
    private String fileName;
    private boolean played;
    private String goodsID;

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    @Override
    public String toString() {
        return "Record{goodsID=" + goodsID + ", second=" + second + ", path=" + path + ", played=" + played + "}";
    }
}
