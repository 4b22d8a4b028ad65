package com.jalvino.thailandtong.model.bean;

// WeixinPayDialog only declares a field of this type and never uses it.
public class WeixinPayDataManager {
}
