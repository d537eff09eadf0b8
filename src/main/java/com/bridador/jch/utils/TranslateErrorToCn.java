package com.bridador.jch.utils;

import com.bridador.jch.network.LlptHttpError;

/**
 * 把错误码翻译成中文提示
 */
public interface TranslateErrorToCn extends LlptHttpError {
}
