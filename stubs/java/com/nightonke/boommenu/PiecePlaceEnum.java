package com.nightonke.boommenu;

/*
 * Stand-in for the boom menu library's piece layout: here only the number of pieces it holds.
 */
public class PiecePlaceEnum {
    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
