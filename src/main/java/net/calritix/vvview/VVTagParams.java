/*
 * Holds the plain, mutable settings for one VVTag: its type, position, size, text, styling and
 * editing flags. VVTag reads these and writes position, size, text size and scale back into them,
 * so one instance tracks a tag's live state.
 */
package net.calritix.vvview;

/**
 * 视频视图的标签的参数
 */

public class VVTagParams
{
    //标签类型
    public final static int VV_RIGHT=701001;
    public final static int VV_WRONG=701002;
    public final static int VV_AUDIO=702001;
    public final static int VV_VIDEO=702002;
    public static final int STU_CLIENT = 702003;
    public static final int TEA_CLIENT = 702004;

    public static final int VV_TEXT=703001;
    //标签的大小、位置------------------------1
    public float width,height;
    /**
     * Margins of the tag within its parent, in pixels.
     */
    public float left,top;
    //标签的大小、位置------------------------2
    public float right,bottom;
    //标签的类型:VV_RIGHT,VV_WRONG,VV_AUDIO,VV_VIDEO,VV_TEXT------------------------3
    public int type;
    public int client;//标识那个端发出的
    //标签的显示文字------------------------4
    public String text;
    //点击标签的动作目标------------------------5
    public String target;
    //是否可编辑---------标签唯一标识--------------6
    public boolean editable =false;
    /**
     * Editing is possible only when both this and editable are true.
     */
    public boolean editmodel=false;

    public String tagid;

    /**
     * textSize is in pixels; a scale of 0 means no pinch scale has been recorded.
     */
    public float textSize,scale;

    public int textColor;


    public VVTagParams(int type)
    {
        this(type, null, null);
    }

    /**
     * With no client given, the tag counts as coming from the student side.
     */
    public VVTagParams(int type, String text, String target) {
        this.client=STU_CLIENT;
        this.type=type;
        this.text=text;
        this.target=target;
    }

    public VVTagParams(int type, String text, String target,int client) {
        this.client=client;
        this.type=type;
        this.text=text;
        this.target=target;
    }
}
