package com.tencent.ysdk.module.share.impl;

/** Stand-in for the platform SDK's screen-capture hook (public API). */
public interface IScreenImageCapturer {
}
