package com.daltalix.processing;

/*处理模式*/
public enum Mode {
    /*成人模式*/
    ADULT_MODE,
    /*胎心音模式*/
    FETUS_MODE;

}
