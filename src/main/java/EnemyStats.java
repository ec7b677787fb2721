/**
 * One enemy in a battle, built from a row of Battle's enemyStats table: hp, an unused 1 and two
 * unused zeros, attack, defense, magic attack, magic defense, level and the experience it gives.
 */
public final class EnemyStats {
   public int hp;
   public int maxHp;
   public int attack;
   public int defense;
   public int magicAttack;
   public int magicDefense;
   public int level;
   public int exp;

   public EnemyStats(int[] row) {
      this.hp = row[0];
      this.maxHp = row[0];
      this.attack = row[4];
      this.defense = row[5];
      this.magicAttack = row[6];
      this.magicDefense = row[7];
      this.level = row[8];
      this.exp = row[9];
   }
}
