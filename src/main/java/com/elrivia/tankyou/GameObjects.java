/*
 * Keeps one fixed-size pool of preallocated objects for each kind of unit, bullet, effect and
 * pickup, so play itself creates no objects. The constructor fills every pool once. initObject
 * maps an integer type id to a pool, finds an inactive slot through getNextAvailable,
 * reinitialises that object and returns it. It returns null when the pool is full or the id is
 * unknown. A slot counts as free purely through its m_active flag, and clearAll clears that flag
 * in every pool at once. drawEditorObject borrows the first object of a pool to draw placement
 * previews.
 */
package com.elrivia.tankyou;

import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.objects.Boss1;
import com.elrivia.tankyou.objects.EnemyCanon;
import com.elrivia.tankyou.objects.EnemySoldier;
import com.elrivia.tankyou.objects.EnemySoldierBullet;
import com.elrivia.tankyou.objects.EnemySpecialTank;
import com.elrivia.tankyou.objects.EnemyTank;
import com.elrivia.tankyou.objects.MainTank;
import com.elrivia.tankyou.objects.MainTankBullet;
import com.elrivia.tankyou.objects.PickUp;
import com.elrivia.tankyou.objects.SmallExplosion;
import com.elrivia.tankyou.objects.Soldier;
import com.elrivia.util.Collision;

public class GameObjects {
   
    //GAME OBJECT TYPES:
   public final static int SOLDIER = 0;
   /**
    * Type ids come in numeric blocks: 0 to 2 for the player's side, 20 to 29 for enemy soldiers,
    * 30 to 33 for other enemies, 40 and 41 for enemy bullets, 50 to 64 for effects and 80 and 81
    * for pickups.
    */
   public final static int MAIN_TANK_BULLET = 1;
   public final static int MAINTANK = 2;
   
   /**
    * ENEMY_SOLDIER_1 and ENEMY_SOLDIER_10 bound a range that initObject and drawEditorObject test
    * with >= and <=. Every value from 20 to 29 is therefore handled as an enemy soldier, so a new
    * id of another kind must stay outside that range.
    */
   public final static int ENEMY_SOLDIER_1 = 20;
   public final static int ENEMY_SOLDIER_2 = 21;
   public final static int ENEMY_SOLDIER_3 = 22;
   
   /**
    * Ids 23 to 28 have no constant of their own, yet they still reach the enemy soldier branches
    * through the range test.
    */
   public final static int ENEMY_SOLDIER_10 = 29;
   public final static int ENEMY_TANK_1 = 30;
   public final static int ENEMY_TANK_2 = 31;
   public final static int ENEMY_CANON_1 = 32;
   public final static int BOSS_1 = 33;
   
   /**
    * Both enemy bullet ids draw from the same pool and advance the same counter in initObject, and
    * only the tank id sets a bullet type afterwards.
    */
   public final static int ENEMY_SOLDIER_BULLET = 40;
   public final static int ENEMY_TANK_BULLET = 41;
   
   
   //BULLET EFFECTS
   public final static int SMALL_EXPLOSION = 50;
   /**
    * Every id from SMALL_EXPLOSION at 50 up to PLANE at 64 is spawned from the one SmallExplosion
    * pool, so bursts of effects of any kind compete for the same MAX_EXPLOSIONS slots.
    */
   public final static int SMALL_SMOKE = 51;
   public final static int BIG_SMOKE = 52;
   public final static int SOLDIER_DIES = 53;
   public final static int CANON_FLASH = 54;
   public final static int SOLDIER_FLASH = 55;
   public final static int BIG_EXPLOSION = 56;
   /**
    * PARATROOPER, like PLANE, is both an effect spawned into the explosion pool and an id that
    * drawEditorObject draws straight from an animation.
    */
   public final static int PARATROOPER = 57;
   public final static int MAIN_PARATROOPER = 58;
   public final static int SHIELD = 59;
   public final static int EXPLOSION_RING = 60;
   public final static int EXPLOSION_SPIKE = 61;
   public final static int TANK_ENGINE = 62;
   public final static int SOLDIER_ENGINE = 63;
   public final static int PLANE = 64;
   
   //PICKUPS
   public final static int PICKUP_STAR_1 = 80;
   /**
    * Both pickup ids share the pickup pool and counter, and they differ only in the PickUp type
    * set after initObject.
    */
   public final static int PICKUP_STAR_2 = 81;
   
   
    //OBJECTS  
    int m_next = 0;
        
    //Current MainTanks
    final int MAX_SOLDIERS = 8;
    /**
     * Every slot in this and the other pools is filled once in the constructor, so code here reads
     * m_active without null checks.
     */
    Soldier []m_soldier = new Soldier[MAX_SOLDIERS];
    /**
     * Each counter rises by one before every allocation from its pool and is taken modulo the pool
     * size as the search start. Successive requests therefore begin one slot further on instead of
     * always at slot 0. clearAll leaves the counters as they are.
     */
    int m_soldierCounter = 0;
    
    final int MAX_MAINBULLETS = 100;
    /**
     * Main tank bullets are started with speed 0 whatever speed the caller passes.
     */
    MainTankBullet []m_mainTankBullets = new MainTankBullet[MAX_MAINBULLETS];
    int m_mainTankBulletsCounter = 0;
    
    /**
     * The main tank is a single object in a one-element array, reinitialised in place rather than
     * found by a slot search; getMainCollision reads its collision.
     */
    public MainTank []m_mainTank = new MainTank[1];
    
    //Enemies
    final int MAX_ENEMYSOLDIERS = 50;
    /**
     * These 50 slots serve all ten enemy soldier ids, and element 0 also serves as the editor's
     * drawing template.
     */
    EnemySoldier []m_enemySoldiers = new EnemySoldier[MAX_ENEMYSOLDIERS];
    int m_enemySoldierCounter = 0;
    
    final int MAX_ENEMYTANKS = 30;
    EnemyTank []m_enemyTanks = new EnemyTank[MAX_ENEMYTANKS];
    int m_enemyTankCounter = 0;
    
    final int MAX_ENEMYSPECIALTANKS = 30;
    /**
     * ENEMY_TANK_2 requests are served from this pool, and no type is set on the object after
     * initObject.
     */
    EnemySpecialTank []m_enemySpecialTanks = new EnemySpecialTank[MAX_ENEMYSPECIALTANKS];
    int m_enemySpecialTankCounter = 0;
    
    
    final int MAX_ENEMYCANONS = 20;
    EnemyCanon []m_enemyCanons = new EnemyCanon[MAX_ENEMYCANONS];
    int m_enemyCanonCounter = 0;
    
    
    //Enemy Bullets
    final int MAX_ENEMYSOLDIERBULLETS = 150;
    /**
     * The pool is shared by soldier and tank bullets, so heavy tank fire leaves fewer slots for
     * soldier bullets and the reverse.
     */
    EnemySoldierBullet []m_enemySoldierBullets = new EnemySoldierBullet[MAX_ENEMYSOLDIERBULLETS];
    int m_enemySoldierBulletsCounter = 0;
    
    final int MAX_EXPLOSIONS = 400;
    SmallExplosion[]m_smallExplosions = new SmallExplosion[MAX_EXPLOSIONS];
    int m_smallExplosionsCounter = 0;
    
    final int MAX_PICKUPS = 50;
    PickUp []m_pickUps = new PickUp[MAX_PICKUPS];
    int m_pickupsCounter = 0;
    
    final int MAX_BOSSES = 2;
    Boss1 []m_boss = new Boss1[MAX_BOSSES];
    int m_bossCounter = 0;
    
    /**
     * Counts by scanning all MAX_SOLDIERS slots, so the result runs from 0 to 8. For example, if
     * only slots 1 and 4 are active, it returns 2.
     */
    public int getNumberOfActiveSoldiers() {
        int ret = 0;
        for (int i = 0; i < MAX_SOLDIERS; ++i) {
            if (m_soldier[i].m_active)
                ret++;
        }
        return ret;
    }
    
    /**
     * Draws a preview for a type id at x,y by borrowing element 0 of the matching pool, whether or
     * not that object is active in play. Ids without a branch draw nothing.
     */
    public void drawEditorObject(int x, int y, int direction, int type) {
        // This is the same range test as in initObject, so ids 20 to 29 all share one soldier
        // preview, drawn without a direction.
        if (type >= ENEMY_SOLDIER_1 && type <= ENEMY_SOLDIER_10) {
            m_enemySoldiers[0].drawEditorMode(x, y);
        }
        else if (type == ENEMY_TANK_1) {
            m_enemyTanks[0].drawEditorMode(x,y,direction);
        }
        else if (type == PLANE) {
            // PLANE and PARATROOPER have no pool object to borrow, so they are drawn directly from
            // animations held by the GameHandler singleton; the paratrooper call ignores
            // direction.
            GameHandler.getInstance().m_animations[21].draw(x,y,128,128, direction, 0,64,64,1.0f);
        }
        else if (type == ENEMY_TANK_2) {
            m_enemySpecialTanks[0].drawEditorMode(x,y,direction);
        }
        else if (type == ENEMY_CANON_1) {
            m_enemyCanons[0].drawEditorMode(x,y,direction);
        }
        else if (type == BOSS_1) {
            m_boss[0].drawEditorMode(x,y,direction);
        }
        else if (type == PARATROOPER) {
            GameHandler.getInstance().m_animations[15].draw(x,y,128,128,0,0,0,0,1.0f);
        }
       
       
    }
       
    
    //---------------------------------------
    public GameObjects() {
        //Create all objects.
        for (int i = 0; i < MAX_SOLDIERS; ++i)  m_soldier[i] = new Soldier();
        // Each pool is filled completely here, which keeps the non-null invariant that clearAll,
        // getNextAvailable and every spawn branch rely on.
        for (int i = 0; i < MAX_MAINBULLETS; ++i) m_mainTankBullets[i] = new MainTankBullet();
        m_mainTank[0] = new MainTank();
        for (int i = 0; i < MAX_ENEMYSOLDIERS; ++i) m_enemySoldiers[i] = new EnemySoldier();
        for (int i = 0; i < MAX_ENEMYSOLDIERBULLETS; ++i) m_enemySoldierBullets[i] = new EnemySoldierBullet();
        for (int i = 0; i < MAX_EXPLOSIONS; ++i) m_smallExplosions[i] = new SmallExplosion();
        for (int i = 0; i < MAX_ENEMYTANKS; ++i) m_enemyTanks[i] = new EnemyTank();
        for (int i = 0; i < MAX_ENEMYCANONS; ++i) m_enemyCanons[i] = new EnemyCanon();
        for (int i = 0; i < MAX_ENEMYSPECIALTANKS; ++i) m_enemySpecialTanks[i] = new EnemySpecialTank();
        for (int i = 0; i < MAX_PICKUPS; ++i) m_pickUps[i] = new PickUp();
        for (int i = 0; i < MAX_BOSSES; ++i) m_boss[i] = new Boss1();
    }
    
    
    //---------------------------------------
    public void clearAll() {
        //for each object, m_active = false;
        for (int i = 0; i < MAX_SOLDIERS; ++i) m_soldier[i].m_active = false;
        // Only the m_active flags change, and object fields and counters stay. Whatever an object
        // held from its last use remains until its next initObject.
        for (int i = 0; i < MAX_MAINBULLETS; ++i) m_mainTankBullets[i].m_active = false;
        m_mainTank[0].m_active = false;
        for (int i = 0; i < MAX_ENEMYSOLDIERS; ++i) m_enemySoldiers[i].m_active = false;
        for (int i = 0; i < MAX_ENEMYSOLDIERBULLETS; ++i) m_enemySoldierBullets[i].m_active = false;
        for (int i = 0; i < MAX_EXPLOSIONS; ++i) m_smallExplosions[i].m_active = false;
        for (int i = 0; i < MAX_ENEMYTANKS; ++i) m_enemyTanks[i].m_active = false;
        for (int i = 0; i < MAX_ENEMYCANONS; ++i) m_enemyCanons[i].m_active = false;
        for (int i = 0; i < MAX_ENEMYSPECIALTANKS; ++i) m_enemySpecialTanks[i].m_active = false;
        for (int i = 0; i < MAX_BOSSES; ++i) m_boss[i].m_active = false;
        for (int i = 0; i < MAX_PICKUPS; ++i) m_pickUps[i].m_active = false;
    }
    
    
    
    //---------------------------------------
    public int getNextAvailable(MoveableObject[]object,int index, int max) {
        // The search starts at index modulo max. For example, counter 103 with max 100 gives 3, so
        // slots 3 to 99 are tried, then slots 0 to 2, and the first inactive slot wins. The array
        // must hold at least max non-null entries.
        int i = index % max;
        for (int j = i; j < max; ++j) {
            if (!object[j].m_active) return j;
        }
        for (int j = 0; j < i; ++j) {
            if (!object[j].m_active) return j;
        }
        // When no slot is free, the pool and every slot's flag are printed to standard output
        // before -1 is returned. Each caller in initObject turns that -1 into a null result.
        System.out.println(" -- "+object.toString()+" -- ");
        System.out.println("index: "+index);
        for (int j = 0; j < max; ++j) {
            System.out.println("index: "+object[j].m_active);
        }
        return -1;
    }
    
    
    
    //---------------------------------------
    public Object initObject(int type, int x, int y, int z, int speed,int direction) {
        // Each pooled branch follows the same order: raise the counter, search, return null on -1,
        // initObject, an optional setType, then return the object. The first two if statements
        // stand apart from the chain that follows, but every branch returns, so the whole method
        // acts as one chain. The caller's z is used only for main tank bullets and most effects;
        // other kinds get fixed layers.
        if (type == PICKUP_STAR_1) {
            m_pickupsCounter++;
            m_next = getNextAvailable(m_pickUps, m_pickupsCounter, MAX_PICKUPS);
            if (m_next == -1) return null;
            // Pickups always use z = 1.
            m_pickUps[m_next].initObject(x, y, 1, speed, direction);
            m_pickUps[m_next].setType(PickUp.STAR_1);
            return m_pickUps[m_next];
        }
        if (type == PICKUP_STAR_2) {
            m_pickupsCounter++;
            m_next = getNextAvailable(m_pickUps, m_pickupsCounter, MAX_PICKUPS);
            if (m_next == -1) return null;
            m_pickUps[m_next].initObject(x, y, 1, speed, direction);
            m_pickUps[m_next].setType(PickUp.STAR_2);
            return m_pickUps[m_next];
        }
        if (type == SOLDIER) {
            m_soldierCounter++;
            m_next = getNextAvailable(m_soldier, m_soldierCounter, MAX_SOLDIERS);
            if (m_next == -1)return null;
            // Soldiers are placed at z 0 and keep the caller's speed.
            m_soldier[m_next].initObject(x, y, 0, speed, direction);

            return m_soldier[m_next];
        }
        //---------------------------------------
        else if (type == MAIN_TANK_BULLET) {
            m_mainTankBulletsCounter++;
            m_next = getNextAvailable(m_mainTankBullets, m_mainTankBulletsCounter, MAX_MAINBULLETS);
            if (m_next == -1) return null;
            // The bullet takes the caller's z, but its speed is fixed at 0.
            m_mainTankBullets[m_next].initObject(x, y, z, 0, direction);
            return m_mainTankBullets[m_next];
        }
        //---------------------------------------
        else if (type == MAINTANK) {
            // The single tank is reinitialised at z 1 with speed and direction 0, whether or not
            // it is already active, and the pool counters are untouched.
            m_mainTank[0].initObject(x,y,1,0,0);
            return m_mainTank[0];
        }
        
        //---------------------------------------
        else if (type >= ENEMY_SOLDIER_1 && type <= ENEMY_SOLDIER_10) {
            m_enemySoldierCounter++;
            m_next = getNextAvailable(m_enemySoldiers, m_enemySoldierCounter, MAX_ENEMYSOLDIERS);
            if (m_next == -1)return null;
            // ENEMY_SOLDIER_2 always moves at a fixed speed of 64; the others use the caller's speed
            // and take their type from their place in the block.
            if(type == ENEMY_SOLDIER_1){
                m_enemySoldiers[m_next].initObject(x, y, 0, speed, direction);
                m_enemySoldiers[m_next].setType(EnemySoldier.KAMIKAZE);
            }
            else if(type == ENEMY_SOLDIER_2){
                m_enemySoldiers[m_next].initObject(x, y, 0, 64, direction);
                m_enemySoldiers[m_next].setType(EnemySoldier.STRAIGHT);
            }
            else {
                m_enemySoldiers[m_next].initObject(x, y, 0, speed, direction);
                // For example, id 22 (ENEMY_SOLDIER_3) yields type 2 and id 29 yields type 9. Ids
                // 20 and 21 never reach this line.
                m_enemySoldiers[m_next].setType(type - ENEMY_SOLDIER_1);
            }
            return m_enemySoldiers[m_next];
        }
        
        //---------------------------------------
        else if (type == ENEMY_SOLDIER_BULLET) {
            m_enemySoldierBulletsCounter++;
            m_next = getNextAvailable(m_enemySoldierBullets, m_enemySoldierBulletsCounter, MAX_ENEMYSOLDIERBULLETS);
            if (m_next == -1) return null;
            // Enemy bullets sit at z 2 with speed 0, and the caller's z and speed are ignored.
            m_enemySoldierBullets[m_next].initObject(x, y, 2, 0, direction);

            return m_enemySoldierBullets[m_next];
        }
        
        //---------------------------------------
        else if (type == ENEMY_TANK_BULLET) {
            // Using the soldier bullet counter keeps one rotation across both bullet ids, since
            // they search the same array.
            m_enemySoldierBulletsCounter++;
            m_next = getNextAvailable(m_enemySoldierBullets, m_enemySoldierBulletsCounter, MAX_ENEMYSOLDIERBULLETS);
            if (m_next == -1) return null;
            m_enemySoldierBullets[m_next].initObject(x, y, 2, 0, direction);
            m_enemySoldierBullets[m_next].setType(EnemySoldierBullet.TANK_BULLET);

            return m_enemySoldierBullets[m_next];
        }
        //---------------------------------------
        else if (type == SMALL_EXPLOSION) {
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            // In the effect branches, the SmallExplosion type is the only difference between types.
            m_smallExplosions[m_next].setType(SmallExplosion.BULLET_EXPLOSION);
            return m_smallExplosions[m_next];
        }
       
        //---------------------------------------
        else if(type == EXPLOSION_RING){
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            m_smallExplosions[m_next].setType(SmallExplosion.EXPLOSION_RING);
            return m_smallExplosions[m_next];
        }
        
        //---------------------------------------
        else if(type == EXPLOSION_SPIKE){
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            m_smallExplosions[m_next].setType(SmallExplosion.EXPLOSION_SPIKE);
            return m_smallExplosions[m_next];
        }
        
        //---------------------------------------
        else if(type == SHIELD){
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            m_smallExplosions[m_next].setType(SmallExplosion.SHIELD);
            return m_smallExplosions[m_next];
        }
        
        //---------------------------------------
        else if (type == BIG_EXPLOSION) {
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            m_smallExplosions[m_next].setType(SmallExplosion.BIG_EXPLOSION);
            return m_smallExplosions[m_next];
        }
        //---------------------------------------
        else if (type == PARATROOPER) {
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            m_smallExplosions[m_next].setType(SmallExplosion.ENEMY_PARATROOPER);
            return m_smallExplosions[m_next];
        }
        
        //---------------------------------------
        else if (type == MAIN_PARATROOPER) {
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            m_smallExplosions[m_next].setType(SmallExplosion.MAIN_PARATROOPER);
            return m_smallExplosions[m_next];
        }
        
        //---------------------------------------
        else if(type == SMALL_SMOKE) {
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            
            m_smallExplosions[m_next].setType(SmallExplosion.SMOKE_1);
            
            return m_smallExplosions[m_next];
        }
  
        //---------------------------------------
        else if(type == BIG_SMOKE) {
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            
            m_smallExplosions[m_next].setType(SmallExplosion.SMOKE_2);
            
            return m_smallExplosions[m_next];
        }
         //---------------------------------------
        else if(type == SOLDIER_DIES) {
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            // SOLDIER_DIES is the only effect branch that ignores the caller's z and places the
            // effect at z 0.
            m_smallExplosions[m_next].initObject(x, y, 0, 0, direction);
            m_smallExplosions[m_next].setType(SmallExplosion.SOLDIER_DIEING);
            return m_smallExplosions[m_next];
        }
        //---------------------------------------
        else if(type == CANON_FLASH) {
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            
            m_smallExplosions[m_next].setType(SmallExplosion.CANON_FLASH);
            
            return m_smallExplosions[m_next];
        }
        //---------------------------------------
        else if(type == SOLDIER_FLASH) {
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            
            m_smallExplosions[m_next].setType(SmallExplosion.SOLDIER_FLASH);
            
            return m_smallExplosions[m_next];
        }
        //---------------------------------------
        else if (type == TANK_ENGINE) {
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            m_smallExplosions[m_next].setType(SmallExplosion.TANK_ENGINE);
            return m_smallExplosions[m_next];
        }
        //---------------------------------------
        else if (type == SOLDIER_ENGINE) {
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            m_smallExplosions[m_next].setType(SmallExplosion.SOLDIER_ENGINE);
            return m_smallExplosions[m_next];
        }
        //---------------------------------------
        else if (type == PLANE) {
            m_smallExplosionsCounter++;
            m_next = getNextAvailable(m_smallExplosions, m_smallExplosionsCounter, MAX_EXPLOSIONS);
            if (m_next == -1) return null;
            m_smallExplosions[m_next].initObject(x, y, z, 0, direction);
            m_smallExplosions[m_next].setType(SmallExplosion.PLANE);
            return m_smallExplosions[m_next];
        }
        
        
        //---------------------------------------
        else if (type == ENEMY_TANK_1) {
            m_enemyTankCounter++;
            m_next = getNextAvailable(m_enemyTanks, m_enemyTankCounter, MAX_ENEMYTANKS);
            if (m_next == -1)return null;
            // Enemy tanks, special tanks and canons all sit at z 1 with speed 0.
            m_enemyTanks[m_next].initObject(x, y, 1, 0, direction);
            m_enemyTanks[m_next].setType(EnemyTank.TANK_1);
            return m_enemyTanks[m_next];
        }
        
        //---------------------------------------
        else if (type == ENEMY_TANK_2) {
            m_enemySpecialTankCounter++;
            m_next = getNextAvailable(m_enemySpecialTanks, m_enemySpecialTankCounter, MAX_ENEMYSPECIALTANKS);
            if (m_next == -1)return null;
            // Unlike ENEMY_TANK_1, this branch sets no type.
            m_enemySpecialTanks[m_next].initObject(x, y, 1, 0, direction);
            
            return m_enemySpecialTanks[m_next];
        }
        //---------------------------------------
        else if (type == BOSS_1) {
            // BOSS_1 always reinitialises element 0 without checking m_active or the boss counter,
            // so a second request restarts the same boss.
            m_boss[0].initObject(x,y,0,0,direction);
            return m_boss[0];
        }
        
        
        //---------------------------------------
        else if (type == ENEMY_CANON_1) {
            m_enemyCanonCounter++;
            m_next = getNextAvailable(m_enemyCanons, m_enemyCanonCounter, MAX_ENEMYCANONS);
            if (m_next == -1)return null;
            // Only the direction comes from the caller here, besides position.
            m_enemyCanons[m_next].initObject(x, y, 1, 0, direction);
            
            return m_enemyCanons[m_next];
        }
        
        // This line is reached by ids with no branch, such as 3 to 19 or 34 to 39. The null
        // matches the full-pool result, so callers cannot tell the two cases apart.
        return null;
    }
    
    //---------------------------------------
    public Collision getMainCollision() {
        // Returns the collision of the main tank, which the constructor always creates, whether or
        // not that tank is active.
        return m_mainTank[0].m_collision;
    }
}
