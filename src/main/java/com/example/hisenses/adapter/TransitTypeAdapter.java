package com.example.hisenses.adapter;

/**
 * The list of transit policies (TransitType) of TransitInfoActivity. That screen only declares
 * one and never builds it, so there is nothing more to it.
 */
public class TransitTypeAdapter {
}
