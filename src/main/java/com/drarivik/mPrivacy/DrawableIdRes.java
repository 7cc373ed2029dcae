/*
 * Holds 138 public static final int fields and no methods, so other code only ever reads its
 * fields. Each field is set from a literal, which makes it a compile-time constant: javac copies
 * the number into every class that refers to it, so changing a value here reaches already-compiled
 * callers only after they are rebuilt. The values lie between 2131230720 and 2131230857. The
 * fields are not declared in numeric order, so a field's place in the source says nothing about
 * its value.
 */
package com.drarivik.mPrivacy;

/**
 * Declared final so it cannot be subclassed. It still has Java's implicit public constructor, but
 * every field is static, so an instance would carry no state of its own.
 */
public final class DrawableIdRes {
    /**
     * drawableA to drawableO take values from 2131230805 to 2131230824. drawableP to drawableZ
     * spread from 2131230721 up to 2131230838, so the letter after the prefix does not track the
     * number.
     */
    public static final int drawableA = 2131230813;
    public static final int drawableB = 2131230822;
    public static final int drawableC = 2131230809;
    public static final int drawableD = 2131230824;
    public static final int drawableE = 2131230815;
    public static final int drawableF = 2131230817;
    public static final int drawableG = 2131230819;
    public static final int drawableH = 2131230816;
    public static final int drawableI = 2131230818;
    public static final int drawableJ = 2131230820;
    public static final int drawableK = 2131230805;
    public static final int drawableL = 2131230808;
    public static final int drawableM = 2131230821;
    public static final int drawableN = 2131230807;
    public static final int drawableO = 2131230810;
    public static final int drawableP = 2131230762;
    public static final int drawableQ = 2131230725;
    public static final int drawableR = 2131230721;
    public static final int drawableS = 2131230735;
    public static final int drawableT = 2131230745;
    public static final int drawableU = 2131230739;
    public static final int drawableV = 2131230838;
    public static final int drawableW = 2131230837;
    public static final int drawableX = 2131230764;
    public static final int drawableY = 2131230734;
    public static final int drawableZ = 2131230743;

    public static final int drawablea = 2131230752;
    /**
     * drawableaA to drawableaF hold the six consecutive values 2131230775 to 2131230780, with
     * drawableaD to drawableaF running downward from 2131230780 to 2131230778.
     */
    public static final int drawableaA = 2131230775;
    public static final int drawableaB = 2131230776;
    public static final int drawableaC = 2131230777;
    public static final int drawableaD = 2131230780;
    public static final int drawableaE = 2131230779;
    public static final int drawableaF = 2131230778;
    public static final int drawableaG = 2131230753;
    public static final int drawableaH = 2131230754;
    public static final int drawableaI = 2131230744;
    public static final int drawableaJ = 2131230773;
    public static final int drawableaK = 2131230774;
    public static final int drawableaL = 2131230722;
    public static final int drawableaM = 2131230724;
    public static final int drawableaN = 2131230723;
    public static final int drawableaO = 2131230741;
    public static final int drawableaP = 2131230740;
    public static final int drawableaQ = 2131230798;
    /**
     * drawableaR to drawableaZ, together with drawableba to drawablebg, cover each value from
     * 2131230782 to 2131230797 exactly once, in no fixed order. drawableaQ just above them holds
     * 2131230798.
     */
    public static final int drawableaR = 2131230782;
    public static final int drawableaS = 2131230783;
    public static final int drawableaT = 2131230788;
    public static final int drawableaU = 2131230794;
    public static final int drawableaV = 2131230787;
    public static final int drawableaW = 2131230793;
    public static final int drawableaX = 2131230784;
    public static final int drawableaY = 2131230790;
    public static final int drawableaZ = 2131230789;
    public static final int drawableaa = 2131230742;
    public static final int drawableab = 2131230772;
    public static final int drawableac = 2131230738;
    public static final int drawablead = 2131230733;
    public static final int drawableae = 2131230781;
    /**
     * drawableaf, drawableah to drawableak and drawablean hold 2131230765 to 2131230770.
     * drawableag, drawableal, drawableam and drawableao sit much higher, at 2131230831 to
     * 2131230834.
     */
    public static final int drawableaf = 2131230766;
    public static final int drawableag = 2131230831;
    public static final int drawableah = 2131230768;
    public static final int drawableai = 2131230769;
    public static final int drawableaj = 2131230770;
    public static final int drawableak = 2131230767;
    public static final int drawableal = 2131230834;
    public static final int drawableam = 2131230833;
    public static final int drawablean = 2131230765;
    public static final int drawableao = 2131230832;
    /**
     * drawableap to drawableay, leaving out drawableas, cover 2131230849 to 2131230857 once each.
     * drawableas sits apart at 2131230720, the lowest value in this class.
     */
    public static final int drawableap = 2131230850;
    public static final int drawableaq = 2131230851;
    public static final int drawablear = 2131230849;
    public static final int drawableas = 2131230720;
    public static final int drawableat = 2131230854;
    public static final int drawableau = 2131230853;
    public static final int drawableav = 2131230857;
    public static final int drawableaw = 2131230855;
    public static final int drawableax = 2131230852;
    public static final int drawableay = 2131230856;
    public static final int drawableaz = 2131230771;
    public static final int drawableba = 2131230795;
    public static final int drawablebb = 2131230786;
    public static final int drawablebc = 2131230792;
    public static final int drawablebd = 2131230785;
    public static final int drawablebe = 2131230791;
    public static final int drawablebf = 2131230797;
    public static final int drawablebg = 2131230796;
    public static final int drawablebh = 2131230737;
    public static final int drawablebi = 2131230736;
    public static final int drawablebj = 2131230835;
    public static final int drawablebk = 2131230836;
    /**
     * drawablebl, drawablebm and drawablebp to drawablebs cover 2131230756 to 2131230761 once
     * each. drawablebn, drawablebo, drawablebt and drawablebu cover 2131230801 to 2131230804 once
     * each.
     */
    public static final int drawablebl = 2131230756;
    public static final int drawablebm = 2131230761;
    public static final int drawablebn = 2131230802;
    public static final int drawablebo = 2131230803;
    public static final int drawablebp = 2131230759;
    public static final int drawablebq = 2131230758;
    public static final int drawablebr = 2131230760;
    public static final int drawablebs = 2131230757;
    public static final int drawablebt = 2131230801;
    public static final int drawablebu = 2131230804;
    /**
     * drawablebv to drawablebE hold each value from 2131230839 to 2131230848 once, in no fixed
     * order.
     */
    public static final int drawablebv = 2131230843;
    public static final int drawablebw = 2131230848;
    public static final int drawablebx = 2131230841;
    public static final int drawableby = 2131230842;
    public static final int drawablebz = 2131230844;
    public static final int drawablebA = 2131230840;
    public static final int drawablebB = 2131230845;
    public static final int drawablebC = 2131230846;
    public static final int drawablebD = 2131230839;
    public static final int drawablebE = 2131230847;
    public static final int drawablebF = 2131230746;
    public static final int drawablebG = 2131230830;
    public static final int drawablebH = 2131230763;
    /**
     * drawableb to drawablef hold 2131230747 to 2131230751, one value each.
     */
    public static final int drawableb = 2131230751;
    public static final int drawablec = 2131230749;
    public static final int drawabled = 2131230747;
    public static final int drawablee = 2131230750;
    public static final int drawablef = 2131230748;
    public static final int drawableg = 2131230800;
    public static final int drawableh = 2131230799;
    public static final int drawablei = 2131230826;
    /**
     * drawablej to drawableq, apart from drawablen at 2131230755, cover each value from 2131230726
     * to 2131230732 once.
     */
    public static final int drawablej = 2131230732;
    public static final int drawablek = 2131230731;
    public static final int drawablel = 2131230727;
    public static final int drawablem = 2131230726;
    public static final int drawablen = 2131230755;
    public static final int drawableo = 2131230728;
    public static final int drawablep = 2131230730;
    public static final int drawableq = 2131230729;
    public static final int drawabler = 2131230812;
    public static final int drawables = 2131230806;
    public static final int drawablet = 2131230827;
    public static final int drawableu = 2131230829;
    public static final int drawablev = 2131230828;
    public static final int drawablew = 2131230811;
    public static final int drawablex = 2131230825;
    public static final int drawabley = 2131230823;
    public static final int drawablez = 2131230814;
}
