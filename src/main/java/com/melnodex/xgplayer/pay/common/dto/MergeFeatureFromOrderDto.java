package com.melnodex.xgplayer.pay.common.dto;

/** Body of mergeFeatureFromOrder; the user is the one the token header names. */
public class MergeFeatureFromOrderDto {
    private final String orderNo;

    public MergeFeatureFromOrderDto(String orderNo) {
        this.orderNo = orderNo;
    }
}
