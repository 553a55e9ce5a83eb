/*
 * Holds one mention: a symbol that defaults to "@", a name and an int index, which getText joins
 * into the text to insert.
 */
package com.pelmevex.app76899.wedgit;

/**
 * A mention to insert into a PasteEditText: the symbol ("@" unless set), the name shown after it
 * and the mentioned user's id.
 */
public class AtSymbolConfig {

    private String symbol = "@";
    private String name;
    private int index;

    public AtSymbolConfig() {
    }

    public AtSymbolConfig(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The text inserted for this mention, e.g. "@name ".
     */
    public String getText() {
        // Symbol, then name, then a space: "@" and "Tom" give "@Tom ", and a symbol set to "#"
        // gives "#Tom ".
        return symbol + name + " ";
    }
}
