package com.daltalix;

public final class R {
}
