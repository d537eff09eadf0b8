/*
 * Withdrawal page data: the balance as text plus a list of nested card rows. Only the nested card
 * class implements Serializable; the outer class does not.
 */
package com.bridador.jch.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 提现页数据：余额和银行卡
 */
public class TiXianEntity {

    private String balance; // 可提现余额
    private List<CardsBean> cards;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<CardsBean> getCards() {
        return cards;
    }

    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    /**
     * 一张银行卡；flag 标记当前选中的卡
     */
    public static class CardsBean implements Serializable {

        /**
         * Numeric card id, kept separate from the card number that is displayed.
         */
        private int cardId;
        private String bank;
        private String cardNum; // 卡号
        /**
         * Setting one card's flag does not clear the flags on the other cards, so keeping a single
         * selected card is up to whoever sets them.
         */
        private boolean flag;

        public int getCardId() {
            return cardId;
        }

        public void setCardId(int cardId) {
            this.cardId = cardId;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
