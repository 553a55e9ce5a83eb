package com.pelmevex.app76899.model;

/** Posted by RegistUserInfoActivity when the verification code has expired. */
public class VerifyCodeExpiredEvent {
}
