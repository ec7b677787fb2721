/**
 * One party member. The stats row from GameView.initParty holds hp, base hp, mp, base mp, base
 * attack, defense, magic attack and magic defense, level and experience. The current maxima and
 * stats start at the base values; GameView.recalcStats adds skills and equipment.
 */
public final class PartyMember {
   public int hp;
   public int maxHp;
   public int mp;
   public int maxMp;
   public int atk;
   public int def;
   public int spd;
   public int mag;
   public int baseHp;
   public int baseMp;
   public int baseAtk;
   public int baseDef;
   public int baseSpd;
   public int baseMag;
   public int level;
   /**
    * Total experience; the member levels up each time it reaches expToNext.
    */
   public int exp;
   public int expToNext;
   public int points;
   public int nameIndex;
   /**
    * Five skill rows of {passive level, battle skill learned, battle skill level}.
    */
   public int[][] skills;
   /**
    * Item ids worn in the five equipment slots; 0 is empty.
    */
   public int[] equip;

   public PartyMember(int[] stats) {
      this.hp = stats[0];
      this.baseHp = stats[1];
      this.mp = stats[2];
      this.baseMp = stats[3];
      this.baseAtk = stats[4];
      this.baseDef = stats[5];
      this.baseSpd = stats[6];
      this.baseMag = stats[7];
      this.level = stats[8];
      this.exp = stats[9];
      this.maxHp = this.baseHp;
      this.maxMp = this.baseMp;
      this.atk = this.baseAtk;
      this.def = this.baseDef;
      this.spd = this.baseSpd;
      this.mag = this.baseMag;
      this.expToNext = expFor(this.level);
   }

   /**
    * Raises the level, the base stats and the skill points, and sets the next threshold, which
    * depends on the level alone.
    */
   public final void levelUp() {
      ++this.level;
      ++this.points;
      this.baseHp += 10;
      this.baseMp += 5;
      this.baseAtk += 2;
      this.baseDef += 2;
      this.baseSpd += 2;
      this.baseMag += 2;
      this.expToNext = expFor(this.level);
   }

   /**
    * The total experience that raises a member past the given level.
    */
   public static int expFor(int level) {
      return 50 * level * (level + 1);
   }
}
