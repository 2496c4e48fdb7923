package com.talnenix.analyticssdk;

public final class R {
}
