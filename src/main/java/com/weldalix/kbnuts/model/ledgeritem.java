package com.weldalix.kbnuts.model;

/**
 * An entry of a ledger voucher's Items list. Nothing reads its members.
 */
public class ledgeritem {
}
