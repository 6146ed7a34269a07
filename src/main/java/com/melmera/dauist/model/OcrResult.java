/*
 * A plain bean with setters that fastjson can use. result and image_size are ints that default to
 * 0, which is not the 1001 success value.
 */
package com.melmera.dauist.model;

/**
 * The OCR service's answer: result 1001 means the card was read.
 */
public class OcrResult {

    private int result;
    private int image_size;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getImage_size() {
        return image_size;
    }

    public void setImage_size(int image_size) {
        this.image_size = image_size;
    }
}
