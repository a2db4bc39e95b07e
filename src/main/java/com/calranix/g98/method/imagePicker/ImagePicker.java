package com.calranix.g98.method.imagePicker;

import java.util.ArrayList;

/**
 * The picture picker's settings and the pictures chosen so far, one instance for the app. A screen
 * sets it up (loader, camera button, cropping, how many pictures) before it opens the picking
 * screen; the picking screen reads the settings, keeps the chosen pictures here and hands them
 * back as an ArrayList of ImageItem under EXTRA_RESULT_ITEMS (the preview under
 * EXTRA_IMAGE_ITEMS).
 */
public class ImagePicker {

    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";

    private static ImagePicker mInstance;

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean crop = true;
    private boolean saveRectangle;
    private int selectLimit = 9;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int outPutX = 800;
    private int outPutY = 800;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (mInstance == null) {
            mInstance = new ImagePicker();
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isSaveRectangle() {
        return saveRectangle;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isMultiMode() {
        return selectLimit > 1;
    }

    public CropImageView.Style getStyle() {
        return style;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Chooses or unchooses a picture; a choice past the limit is refused.
     *
     * @return whether the picture is chosen afterwards
     */
    public boolean addSelectedImageItem(ImageItem item, boolean isAdd) {
        if (!isAdd) {
            selectedImages.remove(item);
            return false;
        }
        if (selectedImages.contains(item)) {
            return true;
        }
        if (selectedImages.size() >= selectLimit) {
            return false;
        }
        selectedImages.add(item);
        return true;
    }

    public boolean isSelect(ImageItem item) {
        return selectedImages.contains(item);
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }
}
