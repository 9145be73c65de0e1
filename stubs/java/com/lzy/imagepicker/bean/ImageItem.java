package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for ImagePicker's picked image (com.lzy.imagepicker.bean.ImageItem).
 */
public class ImageItem implements Serializable {

    /** 图片的绝对路径 */
    public String path;
}
