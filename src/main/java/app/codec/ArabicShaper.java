/*
 * Classifies characters into joining-type codes and maps a base character plus a form code to a
 * presentation-form character. joiningType runs a fixed chain of Unicode range tests over Arabic,
 * Syriac and N'Ko code points. Anything those tests miss goes to BidiClass.classOf. shape looks up
 * the pair in formTable, which the static initializer fills once when the class loads, so shape
 * always sees the full table. Its results lie in the Arabic Presentation Forms-A and -B blocks.
 * The two methods share no state and can be called in any order.
 */
package app.codec;

public final class ArabicShaper {
    public static int joiningType(char ch) {
        if ('\u0600' <= ch && ch <= '\u0603') {
            return 4;
        }
        else if (ch == '\u0608') {
            return 4;
        }
        else if (ch == '\u060B') {
            return 4;
        }
        else if (ch == '\u0621'){
            return 4;
        }
        else if ('\u0622' <= ch && ch <= '\u0625') {
            return 0;
        }
        else if (ch == '\u0626') {
            return 2;
        }
        else if (ch == '\u0627') {
            return 0;
        }
        else if (ch == '\u0628') {
            return 2;
        }
        else if (ch == '\u0629') {
            return 0;
        }
        else if ('\u062A' <= ch && ch <= '\u062E') {
            return 2;
        }
        else if ('\u062F' <= ch && ch <= '\u0632') {
            return 0;
        }
        else if ('\u0633' <= ch && ch <= '\u063F') {
            return 2;
        }
        else if (ch == '\u0640') {
            return 3;
        }
        else if ('\u0641' <= ch && ch <= '\u0647') {
            return 2;
        }
        else if (ch == '\u0648') {
            return 0;
        }
        else if ('\u0649' <= ch && ch <= '\u064A') {
            return 2;
        }
        else if ('\u066E' <= ch && ch <= '\u066F') {
            return 2;
        }
        else if ('\u0671' <= ch && ch <= '\u0673') {
            return 0;
        }
        else if (ch == '\u0674') {
            return 4;
        }
        else if ('\u0675' <= ch && ch <= '\u0677') {
            return 0;
        }
        else if ('\u0678' <= ch && ch <= '\u0687') {
            return 2;
        }
        else if ('\u0688' <= ch && ch <= '\u0699') {
            return 0;
        }
        else if ('\u069A' <= ch && ch <= '\u06BF') {
            return 2;
        }
        else if (ch == '\u06C0') {
            return 0;
        }
        else if ('\u06C1' <= ch && ch <= '\u06C2') {
            return 2;
        }
        else if ('\u06C3' <= ch && ch <= '\u06CB') {
            return 0;
        }
        else if (ch == '\u06CC') {
            return 2;
        }
        else if (ch == '\u06CD') {
            return 0;
        }
        else if (ch == '\u06CE') {
            return 2;
        }
        else if (ch == '\u06CF') {
            return 0;
        }
        else if ('\u06D0' <= ch && ch <= '\u06D1') {
            return 2;
        }
        else if ('\u06D2' <= ch && ch <= '\u06D3') {
            return 0;
        }
        else if (ch == '\u06D5') {
            return 0;
        }
        else if (ch == '\u06DD') {
            return 4;
        }
        else if ('\u06EE' <= ch && ch <= '\u06EF') {
            return 0;
        }
        else if ('\u06FA' <= ch && ch <= '\u06FC') {
            return 2;
        }
        else if (ch == '\u06FF') {
            return 2;
        }
        else if (ch == '\u0710') {
            return 0;
        }
        else if ('\u0712' <= ch && ch <= '\u0714') {
            return 2;
        }
        else if ('\u0715' <= ch && ch <= '\u0719') {
            return 0;
        }
        else if ('\u071A' <= ch && ch <= '\u071D') {
            return 2;
        }
        else if (ch == '\u071E') {
            return 0;
        }
        else if ('\u071F' <= ch && ch <= '\u0727') {
            return 2;
        }
        else if (ch == '\u0728') {
            return 0;
        }
        else if (ch == '\u0729') {
            return 2;
        }
        else if (ch == '\u072A') {
            return 0;
        }
        else if (ch == '\u072B') {
            return 2;
        }
        else if (ch == '\u072C') {
            return 0;
        }
        else if ('\u072D' <= ch && ch <= '\u072E') {
            return 2;
        }
        else if (ch == '\u072F') {
            return 0;
        }
        else if (ch == '\u074D') {
            return 0;
        }
        else if ('\u074E' <= ch && ch <= '\u0758') {
            return 2;
        }
        else if ('\u0759' <= ch && ch <= '\u075B') {
            return 0;
        }
        else if ('\u075C' <= ch && ch <= '\u076A') {
            return 2;
        }
        else if ('\u076B' <= ch && ch <= '\u076C') {
            return 0;
        }
        else if ('\u076D' <= ch && ch <= '\u0770') {
            return 2;
        }
        else if (ch == '\u0771') {
            return 0;
        }
        else if (ch == '\u0772') {
            return 2;
        }
        else if ('\u0773' <= ch && ch <= '\u0774') {
            return 0;
        }
        else if ('\u0775' <= ch && ch <= '\u0777') {
            return 2;
        }
        else if ('\u0778' <= ch && ch <= '\u0779') {
            return 0;
        }
        else if ('\u077A' <= ch && ch <= '\u077F') {
            return 2;
        }
        else if ('\u07CA' <= ch && ch <= '\u07EA') {
            return 2;
        }
        else if (ch == '\u07FA') {
            return 3;
        }
        else if (ch == '\u200D') {
            return 3;
        }
        else {
            // Every unmatched character is classified by BidiClass.classOf. A result of 5, 7 or 26
            // gives 5, and any other result gives 4. For example, a character that classOf puts in
            // 7 returns 5. The class numbers are defined by BidiClass, not here.
            int categoryType = BidiClass.classOf(ch);
            return
                categoryType == 5 || categoryType == 7 || categoryType == 26 ?
                5 : 4;
        }
    }
    // Keys are (form << 16) | base character.
    private static CharIntMap formTable;
    static {
        formTable = new CharIntMap();
        // Entries are grouped per base character: form 3 first, then 2, then 0 and 1 when present.
        // No key is put twice, so the order of the put calls does not affect lookups.
        formTable.put(0x00030671, '\uFB50');
        formTable.put(0x00020671, '\uFB51');
        formTable.put(0x0003067b, '\uFB52');
        formTable.put(0x0002067b, '\uFB53');
        formTable.put(0x0000067b, '\uFB54');
        formTable.put(0x0001067b, '\uFB55');
        formTable.put(0x0003067e, '\uFB56');
        formTable.put(0x0002067e, '\uFB57');
        formTable.put(0x0000067e, '\uFB58');
        formTable.put(0x0001067e, '\uFB59');
        formTable.put(0x00030680, '\uFB5A');
        formTable.put(0x00020680, '\uFB5B');
        formTable.put(0x00000680, '\uFB5C');
        formTable.put(0x00010680, '\uFB5D');
        formTable.put(0x0003067a, '\uFB5E');
        formTable.put(0x0002067a, '\uFB5F');
        formTable.put(0x0000067a, '\uFB60');
        formTable.put(0x0001067a, '\uFB61');
        formTable.put(0x0003067f, '\uFB62');
        formTable.put(0x0002067f, '\uFB63');
        formTable.put(0x0000067f, '\uFB64');
        formTable.put(0x0001067f, '\uFB65');
        formTable.put(0x00030679, '\uFB66');
        formTable.put(0x00020679, '\uFB67');
        formTable.put(0x00000679, '\uFB68');
        formTable.put(0x00010679, '\uFB69');
        formTable.put(0x000306a4, '\uFB6A');
        formTable.put(0x000206a4, '\uFB6B');
        formTable.put(0x000006a4, '\uFB6C');
        formTable.put(0x000106a4, '\uFB6D');
        formTable.put(0x000306a6, '\uFB6E');
        formTable.put(0x000206a6, '\uFB6F');
        formTable.put(0x000006a6, '\uFB70');
        formTable.put(0x000106a6, '\uFB71');
        formTable.put(0x00030684, '\uFB72');
        formTable.put(0x00020684, '\uFB73');
        formTable.put(0x00000684, '\uFB74');
        formTable.put(0x00010684, '\uFB75');
        formTable.put(0x00030683, '\uFB76');
        formTable.put(0x00020683, '\uFB77');
        formTable.put(0x00000683, '\uFB78');
        formTable.put(0x00010683, '\uFB79');
        formTable.put(0x00030686, '\uFB7A');
        formTable.put(0x00020686, '\uFB7B');
        formTable.put(0x00000686, '\uFB7C');
        formTable.put(0x00010686, '\uFB7D');
        formTable.put(0x00030687, '\uFB7E');
        formTable.put(0x00020687, '\uFB7F');
        formTable.put(0x00000687, '\uFB80');
        formTable.put(0x00010687, '\uFB81');
        formTable.put(0x0003068d, '\uFB82');
        formTable.put(0x0002068d, '\uFB83');
        formTable.put(0x0003068c, '\uFB84');
        formTable.put(0x0002068c, '\uFB85');
        formTable.put(0x0003068e, '\uFB86');
        formTable.put(0x0002068e, '\uFB87');
        formTable.put(0x00030688, '\uFB88');
        formTable.put(0x00020688, '\uFB89');
        formTable.put(0x00030698, '\uFB8A');
        formTable.put(0x00020698, '\uFB8B');
        formTable.put(0x00030691, '\uFB8C');
        formTable.put(0x00020691, '\uFB8D');
        formTable.put(0x000306a9, '\uFB8E');
        formTable.put(0x000206a9, '\uFB8F');
        formTable.put(0x000006a9, '\uFB90');
        formTable.put(0x000106a9, '\uFB91');
        formTable.put(0x000306af, '\uFB92');
        formTable.put(0x000206af, '\uFB93');
        formTable.put(0x000006af, '\uFB94');
        formTable.put(0x000106af, '\uFB95');
        formTable.put(0x000306b3, '\uFB96');
        formTable.put(0x000206b3, '\uFB97');
        formTable.put(0x000006b3, '\uFB98');
        formTable.put(0x000106b3, '\uFB99');
        formTable.put(0x000306b1, '\uFB9A');
        formTable.put(0x000206b1, '\uFB9B');
        formTable.put(0x000006b1, '\uFB9C');
        formTable.put(0x000106b1, '\uFB9D');
        formTable.put(0x000306ba, '\uFB9E');
        formTable.put(0x000206ba, '\uFB9F');
        formTable.put(0x000306bb, '\uFBA0');
        formTable.put(0x000206bb, '\uFBA1');
        formTable.put(0x000006bb, '\uFBA2');
        formTable.put(0x000106bb, '\uFBA3');
        formTable.put(0x000306c0, '\uFBA4');
        formTable.put(0x000206c0, '\uFBA5');
        formTable.put(0x000306c1, '\uFBA6');
        formTable.put(0x000206c1, '\uFBA7');
        formTable.put(0x000006c1, '\uFBA8');
        formTable.put(0x000106c1, '\uFBA9');
        formTable.put(0x000306be, '\uFBAA');
        formTable.put(0x000206be, '\uFBAB');
        formTable.put(0x000006be, '\uFBAC');
        formTable.put(0x000106be, '\uFBAD');
        formTable.put(0x000306d2, '\uFBAE');
        formTable.put(0x000206d2, '\uFBAF');
        formTable.put(0x000306d3, '\uFBB0');
        formTable.put(0x000206d3, '\uFBB1');
        formTable.put(0x000306ad, '\uFBD3');
        formTable.put(0x000206ad, '\uFBD4');
        formTable.put(0x000006ad, '\uFBD5');
        formTable.put(0x000106ad, '\uFBD6');
        formTable.put(0x000306c7, '\uFBD7');
        formTable.put(0x000206c7, '\uFBD8');
        formTable.put(0x000306c6, '\uFBD9');
        formTable.put(0x000206c6, '\uFBDA');
        formTable.put(0x000306c8, '\uFBDB');
        formTable.put(0x000206c8, '\uFBDC');
        formTable.put(0x00030677, '\uFBDD');
        formTable.put(0x000306cb, '\uFBDE');
        formTable.put(0x000206cb, '\uFBDF');
        formTable.put(0x000306c5, '\uFBE0');
        formTable.put(0x000206c5, '\uFBE1');
        formTable.put(0x000306c9, '\uFBE2');
        formTable.put(0x000206c9, '\uFBE3');
        formTable.put(0x000306d0, '\uFBE4');
        formTable.put(0x000206d0, '\uFBE5');
        formTable.put(0x000006d0, '\uFBE6');
        formTable.put(0x000106d0, '\uFBE7');
        formTable.put(0x00000649, '\uFBE8');
        formTable.put(0x00010649, '\uFBE9');
        formTable.put(0x000306cc, '\uFBFC');
        formTable.put(0x000206cc, '\uFBFD');
        formTable.put(0x000006cc, '\uFBFE');
        formTable.put(0x000106cc, '\uFBFF');
        formTable.put(0x00030621, '\uFE80');
        formTable.put(0x00030622, '\uFE81');
        formTable.put(0x00020622, '\uFE82');
        formTable.put(0x00030623, '\uFE83');
        formTable.put(0x00020623, '\uFE84');
        formTable.put(0x00030624, '\uFE85');
        formTable.put(0x00020624, '\uFE86');
        formTable.put(0x00030625, '\uFE87');
        formTable.put(0x00020625, '\uFE88');
        formTable.put(0x00030626, '\uFE89');
        formTable.put(0x00020626, '\uFE8A');
        formTable.put(0x00000626, '\uFE8B');
        formTable.put(0x00010626, '\uFE8C');
        formTable.put(0x00030627, '\uFE8D');
        formTable.put(0x00020627, '\uFE8E');
        formTable.put(0x00030628, '\uFE8F');
        formTable.put(0x00020628, '\uFE90');
        formTable.put(0x00000628, '\uFE91');
        formTable.put(0x00010628, '\uFE92');
        formTable.put(0x00030629, '\uFE93');
        formTable.put(0x00020629, '\uFE94');
        formTable.put(0x0003062a, '\uFE95');
        formTable.put(0x0002062a, '\uFE96');
        formTable.put(0x0000062a, '\uFE97');
        formTable.put(0x0001062a, '\uFE98');
        formTable.put(0x0003062b, '\uFE99');
        formTable.put(0x0002062b, '\uFE9A');
        formTable.put(0x0000062b, '\uFE9B');
        formTable.put(0x0001062b, '\uFE9C');
        formTable.put(0x0003062c, '\uFE9D');
        formTable.put(0x0002062c, '\uFE9E');
        formTable.put(0x0000062c, '\uFE9F');
        formTable.put(0x0001062c, '\uFEA0');
        formTable.put(0x0003062d, '\uFEA1');
        formTable.put(0x0002062d, '\uFEA2');
        formTable.put(0x0000062d, '\uFEA3');
        formTable.put(0x0001062d, '\uFEA4');
        formTable.put(0x0003062e, '\uFEA5');
        formTable.put(0x0002062e, '\uFEA6');
        formTable.put(0x0000062e, '\uFEA7');
        formTable.put(0x0001062e, '\uFEA8');
        formTable.put(0x0003062f, '\uFEA9');
        formTable.put(0x0002062f, '\uFEAA');
        formTable.put(0x00030630, '\uFEAB');
        formTable.put(0x00020630, '\uFEAC');
        formTable.put(0x00030631, '\uFEAD');
        formTable.put(0x00020631, '\uFEAE');
        formTable.put(0x00030632, '\uFEAF');
        formTable.put(0x00020632, '\uFEB0');
        formTable.put(0x00030633, '\uFEB1');
        formTable.put(0x00020633, '\uFEB2');
        formTable.put(0x00000633, '\uFEB3');
        formTable.put(0x00010633, '\uFEB4');
        formTable.put(0x00030634, '\uFEB5');
        formTable.put(0x00020634, '\uFEB6');
        formTable.put(0x00000634, '\uFEB7');
        formTable.put(0x00010634, '\uFEB8');
        formTable.put(0x00030635, '\uFEB9');
        formTable.put(0x00020635, '\uFEBA');
        formTable.put(0x00000635, '\uFEBB');
        formTable.put(0x00010635, '\uFEBC');
        formTable.put(0x00030636, '\uFEBD');
        formTable.put(0x00020636, '\uFEBE');
        formTable.put(0x00000636, '\uFEBF');
        formTable.put(0x00010636, '\uFEC0');
        formTable.put(0x00030637, '\uFEC1');
        formTable.put(0x00020637, '\uFEC2');
        formTable.put(0x00000637, '\uFEC3');
        formTable.put(0x00010637, '\uFEC4');
        formTable.put(0x00030638, '\uFEC5');
        formTable.put(0x00020638, '\uFEC6');
        formTable.put(0x00000638, '\uFEC7');
        formTable.put(0x00010638, '\uFEC8');
        formTable.put(0x00030639, '\uFEC9');
        formTable.put(0x00020639, '\uFECA');
        formTable.put(0x00000639, '\uFECB');
        formTable.put(0x00010639, '\uFECC');
        formTable.put(0x0003063a, '\uFECD');
        formTable.put(0x0002063a, '\uFECE');
        formTable.put(0x0000063a, '\uFECF');
        formTable.put(0x0001063a, '\uFED0');
        formTable.put(0x00030641, '\uFED1');
        formTable.put(0x00020641, '\uFED2');
        formTable.put(0x00000641, '\uFED3');
        formTable.put(0x00010641, '\uFED4');
        formTable.put(0x00030642, '\uFED5');
        formTable.put(0x00020642, '\uFED6');
        formTable.put(0x00000642, '\uFED7');
        formTable.put(0x00010642, '\uFED8');
        formTable.put(0x00030643, '\uFED9');
        formTable.put(0x00020643, '\uFEDA');
        formTable.put(0x00000643, '\uFEDB');
        formTable.put(0x00010643, '\uFEDC');
        formTable.put(0x00030644, '\uFEDD');
        formTable.put(0x00020644, '\uFEDE');
        formTable.put(0x00000644, '\uFEDF');
        formTable.put(0x00010644, '\uFEE0');
        formTable.put(0x00030645, '\uFEE1');
        formTable.put(0x00020645, '\uFEE2');
        formTable.put(0x00000645, '\uFEE3');
        formTable.put(0x00010645, '\uFEE4');
        formTable.put(0x00030646, '\uFEE5');
        formTable.put(0x00020646, '\uFEE6');
        formTable.put(0x00000646, '\uFEE7');
        formTable.put(0x00010646, '\uFEE8');
        formTable.put(0x00030647, '\uFEE9');
        formTable.put(0x00020647, '\uFEEA');
        formTable.put(0x00000647, '\uFEEB');
        formTable.put(0x00010647, '\uFEEC');
        formTable.put(0x00030648, '\uFEED');
        formTable.put(0x00020648, '\uFEEE');
        formTable.put(0x00030649, '\uFEEF');
        formTable.put(0x00020649, '\uFEF0');
        formTable.put(0x0003064a, '\uFEF1');
        formTable.put(0x0002064a, '\uFEF2');
        formTable.put(0x0000064a, '\uFEF3');
        formTable.put(0x0001064a, '\uFEF4');
    }
    // Returns the presentation form of ch for the given form, or ch itself when the table has none.
    public static char shape(char ch, int pos) {
        char shaped = formTable.get(pos << 16 | ch);
        // A missed lookup yields the value CharIntMap.isNoEntry recognizes rather than a
        // character. This check replaces it with ch, so characters without forms, and forms
        // outside 0–3, pass through.
        if (CharIntMap.isNoEntry(shaped)) {
            return ch;
        }
        return shaped;
    }
}
