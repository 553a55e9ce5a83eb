package com.pelmevex.app76899.event.pai;

/** The state of a pai upload changed; PaiCustomFragment recounts the uploads. */
public class PaiUploadStateEvent {
}
