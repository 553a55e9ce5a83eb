package com.pelmevex.app76899.event;

/** Asks PaiCustomFragment to reload its modules. */
public class LoadModuleEvent {
}
