package com.pelmevex.app76899.event.upload;

/** The state of a pai upload changed; PaiFragment redraws its upload badge. */
public class UploadPaiStateEvent {
}
