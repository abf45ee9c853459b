package model;

/** Stand-in for the update library's look: keeps what it is given. */
public class UiConfig {
    public String uiType;
    public int updateLogoImgRes, updateBtnBgRes, titleTextColor, contentTextColor;
    public float titleTextSize;

    public void setUiType(String uiType) { this.uiType = uiType; }

    public void setUpdateLogoImgRes(int res) { updateLogoImgRes = res; }

    public void setUpdateBtnBgRes(int res) { updateBtnBgRes = res; }

    public void setTitleTextColor(int color) { titleTextColor = color; }

    public void setTitleTextSize(float size) { titleTextSize = size; }

    public void setContentTextColor(int color) { contentTextColor = color; }
}
