package com.transsion.push;

public interface IClientIdListener {
    void onSuccess(String clientId);

    void onFail(String reason);
}
