package com.Seltelin.puf.Beans;

public class TopupBankGeSe {
}
