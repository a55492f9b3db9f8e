package com.github.library.pickphoto;

/**
 * Boxing 的媒体显示（同 BoxingImageLoader）
 */
public class PhotoMediaLoader extends BoxingImageLoader {
}
