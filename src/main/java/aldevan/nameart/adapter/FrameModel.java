/*
 * Holds integer drawable ids for one frame or theme entry; the two-argument constructor sets only
 * thumbId and FrmId, and the one-argument constructor sets only effect_thumb, leaving the other
 * fields at 0.
 */
package aldevan.nameart.adapter;

public class FrameModel {

    private int effect_thumb;
    private int effectId;
    private int thumbId;
    private int FrmId;
    private int Img1;
    private int Img2;

    public FrameModel(int thumbId,int FrmId) {
        this.thumbId = thumbId;
        this.FrmId=FrmId;
    }
    public int getEffect_thumb() {
        return effect_thumb;
    }
    public void setEffect_thumb(int effect_thumb) {
        this.effect_thumb = effect_thumb;
    }

    public FrameModel(int theme_thumb){
        this.effect_thumb=theme_thumb;
    }
    public int getThumbId() {
        return thumbId;
    }
    public int getFrmId() {
        return FrmId;
    }
}
