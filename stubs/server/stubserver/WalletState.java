package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stub server that replaces the app's backend, which can't be had here.
 * The wallet's state (State.wallet): recharges and gifts, stored-value cards, bound credit cards
 * and their SMS codes, coupons, invoices, invitations and ride preferences, each by the user's
 * phone. The balance itself is State.User.balance.
 */
public final class WalletState {

    /** A recharge: paid ones count in the balance and the records; WeChat ones stay unpaid. */
    public static final class Recharge {
        public String payOrderNo;
        public String owner;
        public String way;
        public double amount;
        public double gift;
        public boolean paid;
        public long time = System.currentTimeMillis();
    }

    /** Balance given to a user (a recharge bonus, an activity). */
    public static final class Gift {
        public String owner;
        public String sourceName;
        public String name;
        public double amount;
        public long time = System.currentTimeMillis();
    }

    /** A stored-value card, redeemed by its password. */
    public static final class StoredCard {
        public String password;
        public double value;
        /** Redeemable from/until (ms). */
        public long begin;
        public long end = Long.MAX_VALUE;
        public String usedBy;
    }

    /** A bound credit card, or one waiting for its SMS code (pending). */
    public static final class CreditCard {
        public String owner;
        public String cardNo;
        public String holderName;
        public String holderId;
        public String expiredDate;
        public String phone;
        public String bankName;
        public String bankToken;
        public String smsCode;
    }

    public static final class Coupon {
        public int couponsId;
        public String owner;
        /** 1 an amount off, other types a discount (amount / 10). */
        public int couponsType = 1;
        public int amount;
        public String sourceName = "";
        /** "yyyy-MM-dd" */
        public String activateDate;
        public String expiresDate;
        public boolean used;
        public List<String> remarks = new ArrayList<>();
    }

    public static final class Invoice {
        public int invoiceId;
        public String owner;
        public String customerId;
        /** 1 electronic, 0 paper. */
        public int invoiceType;
        /** 0 waiting, 2 cancelled (paper: 1 issued, 3 mailed, 4 to mail). */
        public int status;
        public String title;
        public String content;
        public double amount;
        public int num = 1;
        public String phone = "";
        public String email = "";
        public String address = "";
        public String areaAddress = "";
        public String postCode = "";
        public String addressee = "";
        public String taxpayerId = "";
        public String registAddress = "";
        public String registPhone = "";
        public String openBank = "";
        public String bankAccount = "";
        public String express = "";
        public String expressNo = "";
        /** seconds */
        public long createDate = System.currentTimeMillis() / 1000;
    }

    /** A friend the user (inviter, a phone) invited. */
    public static final class Invitation {
        public String inviter;
        public String inviteePhone;
        public int reward;
        public long time = System.currentTimeMillis();
    }

    public final List<Recharge> recharges = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final Map<String, StoredCard> storedCards = new LinkedHashMap<>();
    /** Wrong stored-card passwords per phone (156 after too many). */
    public final Map<String, Integer> wrongCardTries = new HashMap<>();
    /** Bound cards and the cards waiting for their SMS code, by phone. */
    public final Map<String, CreditCard> creditCards = new HashMap<>();
    public final Map<String, CreditCard> pendingCards = new HashMap<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Invoice> invoices = new ArrayList<>();
    public final List<Invitation> invitations = new ArrayList<>();
    /** The ride-preference catalogue (id to name) and each user's picks. */
    public final Map<String, String> hobbies = new LinkedHashMap<>();
    public final Map<String, Set<String>> hobbyPicks = new HashMap<>();

    public WalletState() {
        String[] names = {"安静", "聊天", "空调低一点", "空调高一点", "听音乐", "不吸烟", "慢点开", "帮拿行李"};
        for (int i = 0; i < names.length; i++) {
            hobbies.put(String.valueOf(i + 1), names[i]);
        }
    }

    public Set<String> picksOf(String phone) {
        return hobbyPicks.computeIfAbsent(phone, p -> new LinkedHashSet<>());
    }
}
