/*
 * Builds a fixed lookup table from three-digit mobile country codes to two-letter lowercase
 * country codes, held in one public static SparseArray that other code reads directly. The table
 * is filled once, by the static initializer, when the class is first initialized. There is no
 * lookup method, so callers use countryByMcc.get(mcc), which returns null for a code not in the
 * table. Several codes share one country, so the mapping is many-to-one and cannot be inverted to
 * a single code.
 */
package app.country;

import android.util.SparseArray;

public class MccCountry {
    /**
     * Public and non-final, so other code can reassign it or put more entries. Keys are ints and
     * values lowercase two-letter strings: get(334) gives "mx" and get(999) gives null.
     */
    public static SparseArray<String> countryByMcc;

    static {
        // SparseArray maps primitive int keys without boxing them. It keeps its keys sorted and
        // binary-searches on each put and get, so lookups cost O(log n) and do not depend on the
        // order of the puts below.
        SparseArray<String> array = new SparseArray<>();
        // The field is published before any entry is added. The JVM makes other threads wait for a
        // class until its static initializer finishes, so they cannot reach the half-filled table
        // through normal access.
        countryByMcc = array;
        // The first put goes through the local reference and the rest through the field; both name
        // the same array object.
        array.put(338, "jm");
        countryByMcc.put(330, "pr");
        countryByMcc.put(334, "mx");
        countryByMcc.put(748, "uy");
        countryByMcc.put(530, "nz");
        countryByMcc.put(746, "sr");
        countryByMcc.put(609, "mr");
        countryByMcc.put(740, "ec");
        countryByMcc.put(539, "to");
        countryByMcc.put(608, "sn");
        countryByMcc.put(537, "pg");
        countryByMcc.put(607, "gm");
        countryByMcc.put(536, "nr");
        countryByMcc.put(606, "ly");
        countryByMcc.put(744, "py");
        countryByMcc.put(605, "tn");
        countryByMcc.put(604, "ma");
        countryByMcc.put(603, "dz");
        countryByMcc.put(602, "eg");
        countryByMcc.put(202, "gr");
        countryByMcc.put(204, "nl");
        countryByMcc.put(342, "bb");
        countryByMcc.put(344, "ag");
        countryByMcc.put(206, "be");
        countryByMcc.put(346, "ky");
        countryByMcc.put(208, "fr");
        countryByMcc.put(348, "vg");
        countryByMcc.put(540, "sb");
        countryByMcc.put(734, "ve");
        countryByMcc.put(542, "fj");
        countryByMcc.put(736, "bo");
        countryByMcc.put(541, "vu");
        countryByMcc.put(544, "as");
        // 405 here and 404 two lines down both yield "in", one of several countries reached from
        // more than one key.
        countryByMcc.put(405, "in");
        countryByMcc.put(738, "gy");
        countryByMcc.put(404, "in");
        countryByMcc.put(546, "nc");
        countryByMcc.put(340, "mq");
        countryByMcc.put(545, "ki");
        countryByMcc.put(401, "kz");
        countryByMcc.put(548, "ck");
        countryByMcc.put(400, "az");
        countryByMcc.put(547, "pf");
        countryByMcc.put(549, "ws");
        countryByMcc.put(402, "bt");
        countryByMcc.put(730, "cl");
        countryByMcc.put(732, "co");
        countryByMcc.put(212, "mc");
        countryByMcc.put(216, "hu");
        countryByMcc.put(213, "ad");
        // "us" is stored under five keys in this block: 310, 311, 312, 313 and 316. A get on any
        // of them returns "us", while mapping "us" back to one code is ambiguous.
        countryByMcc.put(316, "us");
        countryByMcc.put(214, "es");
        countryByMcc.put(219, "hr");
        countryByMcc.put(312, "us");
        countryByMcc.put(218, "ba");
        countryByMcc.put(313, "us");
        countryByMcc.put(310, "us");
        countryByMcc.put(311, "us");
        countryByMcc.put(418, "iq");
        countryByMcc.put(417, "sy");
        countryByMcc.put(416, "jo");
        countryByMcc.put(415, "lb");
        countryByMcc.put(510, "id");
        countryByMcc.put(623, "cf");
        countryByMcc.put(622, "td");
        countryByMcc.put(621, "ng");
        countryByMcc.put(724, "br");
        countryByMcc.put(419, "kw");
        countryByMcc.put(620, "gh");
        countryByMcc.put(410, "pk");
        countryByMcc.put(722, "ar");
        countryByMcc.put(627, "gq");
        countryByMcc.put(626, "st");
        countryByMcc.put(625, "cv");
        countryByMcc.put(624, "cm");
        countryByMcc.put(414, "mm");
        countryByMcc.put(413, "lk");
        countryByMcc.put(515, "ph");
        countryByMcc.put(629, "cg");
        countryByMcc.put(412, "af");
        countryByMcc.put(514, "tl");
        countryByMcc.put(628, "ga");
        countryByMcc.put(220, "rs");
        countryByMcc.put(222, "it");
        countryByMcc.put(226, "ro");
        countryByMcc.put(228, "ch");
        countryByMcc.put(427, "qa");
        countryByMcc.put(716, "pe");
        countryByMcc.put(426, "bh");
        countryByMcc.put(429, "np");
        countryByMcc.put(428, "mn");
        countryByMcc.put(610, "ml");
        countryByMcc.put(712, "cr");
        countryByMcc.put(612, "ci");
        countryByMcc.put(520, "th");
        countryByMcc.put(714, "pa");
        countryByMcc.put(611, "gn");
        countryByMcc.put(614, "ne");
        countryByMcc.put(613, "bf");
        countryByMcc.put(616, "bj");
        countryByMcc.put(421, "ye");
        countryByMcc.put(420, "sa");
        countryByMcc.put(710, "ni");
        countryByMcc.put(615, "tg");
        countryByMcc.put(618, "lr");
        countryByMcc.put(525, "sg");
        countryByMcc.put(422, "om");
        countryByMcc.put(617, "mu");
        countryByMcc.put(425, "ps");
        countryByMcc.put(528, "bn");
        countryByMcc.put(619, "sl");
        countryByMcc.put(424, "ae");
        countryByMcc.put(436, "tj");
        countryByMcc.put(434, "uz");
        countryByMcc.put(432, "ir");
        countryByMcc.put(704, "gt");
        countryByMcc.put(702, "bz");
        countryByMcc.put(708, "hn");
        countryByMcc.put(437, "kg");
        countryByMcc.put(706, "sv");
        countryByMcc.put(438, "tm");
        // Keys here run from 202 up to 750, all three digits. A code outside that range, or a gap
        // such as 201, returns null from get.
        countryByMcc.put(302, "ca");
        countryByMcc.put(308, "pm");
        countryByMcc.put(440, "jp");
        countryByMcc.put(450, "kr");
        countryByMcc.put(454, "hk");
        countryByMcc.put(452, "vn");
        countryByMcc.put(457, "la");
        countryByMcc.put(455, "mo");
        countryByMcc.put(456, "kh");
        countryByMcc.put(555, "nu");
        countryByMcc.put(552, "pw");
        countryByMcc.put(553, "tv");
        countryByMcc.put(550, "fm");
        countryByMcc.put(551, "mh");
        countryByMcc.put(460, "cn");
        countryByMcc.put(466, "tw");
        countryByMcc.put(467, "kp");
        countryByMcc.put(280, "cy");
        countryByMcc.put(284, "bg");
        countryByMcc.put(283, "am");
        // 282 here and 289 two lines below both return "ge".
        countryByMcc.put(282, "ge");
        countryByMcc.put(288, "fo");
        countryByMcc.put(289, "ge");
        countryByMcc.put(286, "tr");
        countryByMcc.put(270, "lu");
        countryByMcc.put(272, "ie");
        countryByMcc.put(274, "is");
        countryByMcc.put(276, "al");
        countryByMcc.put(278, "mt");
        countryByMcc.put(470, "bd");
        countryByMcc.put(472, "mv");
        countryByMcc.put(294, "mk");
        countryByMcc.put(293, "si");
        countryByMcc.put(295, "li");
        countryByMcc.put(290, "gl");
        countryByMcc.put(292, "sm");
        countryByMcc.put(297, "me");
        countryByMcc.put(646, "mg");
        countryByMcc.put(240, "se");
        countryByMcc.put(647, "re");
        countryByMcc.put(648, "zw");
        countryByMcc.put(649, "na");
        countryByMcc.put(642, "bi");
        countryByMcc.put(643, "mz");
        countryByMcc.put(645, "zm");
        countryByMcc.put(640, "tz");
        countryByMcc.put(641, "ug");
        countryByMcc.put(244, "fi");
        countryByMcc.put(242, "no");
        countryByMcc.put(248, "ee");
        countryByMcc.put(247, "lv");
        countryByMcc.put(246, "lt");
        countryByMcc.put(505, "au");
        countryByMcc.put(639, "ke");
        countryByMcc.put(637, "so");
        countryByMcc.put(638, "dj");
        countryByMcc.put(635, "rw");
        countryByMcc.put(230, "cz");
        countryByMcc.put(636, "et");
        countryByMcc.put(633, "sc");
        countryByMcc.put(370, "do");
        countryByMcc.put(634, "sd");
        countryByMcc.put(631, "ao");
        countryByMcc.put(372, "ht");
        // 632 has its own value, distinct from the one stored for 642.
        countryByMcc.put(632, "gw");
        countryByMcc.put(502, "my");
        countryByMcc.put(630, "cd");
        countryByMcc.put(374, "tt");
        // 376 maps to its own code.
        countryByMcc.put(376, "tc");
        countryByMcc.put(232, "at");
        countryByMcc.put(231, "sk");
        // 234 and 235 both return "gb". A put on an existing key would overwrite its value rather
        // than add a second entry, so one code can hold only one country.
        countryByMcc.put(234, "gb");
        countryByMcc.put(235, "gb");
        countryByMcc.put(238, "dk");
        countryByMcc.put(262, "de");
        countryByMcc.put(260, "pl");
        countryByMcc.put(362, "an");
        countryByMcc.put(360, "vc");
        countryByMcc.put(366, "dm");
        countryByMcc.put(365, "ai");
        countryByMcc.put(364, "bs");
        countryByMcc.put(363, "aw");
        countryByMcc.put(368, "cu");
        countryByMcc.put(268, "pt");
        countryByMcc.put(266, "gi");
        countryByMcc.put(659, "ss");
        countryByMcc.put(250, "ru");
        countryByMcc.put(657, "er");
        // 750 is the largest key, so once the table is built keyAt(size() - 1) returns 750 and
        // valueAt(size() - 1) returns "fk".
        countryByMcc.put(750, "fk");
        countryByMcc.put(651, "ls");
        countryByMcc.put(652, "bw");
        countryByMcc.put(650, "mw");
        countryByMcc.put(655, "za");
        countryByMcc.put(350, "bm");
        countryByMcc.put(653, "sz");
        countryByMcc.put(654, "km");
        countryByMcc.put(352, "gd");
        countryByMcc.put(354, "ms");
        countryByMcc.put(356, "kn");
        countryByMcc.put(358, "lc");
        countryByMcc.put(257, "by");
        countryByMcc.put(259, "md");
        // Last entry; after this the class never changes the table again.
        countryByMcc.put(255, "ua");
    }
}
