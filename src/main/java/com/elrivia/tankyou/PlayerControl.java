/*
 * Tracks the player tank's position, rotations, firing, score and reinforcement count, and draws
 * the HUD. Each frame update() either freezes control or reads the keyboard through
 * checkKeyPress(), which moves the tank and undoes any step that hits the background. It then
 * eases the base and turret rotations toward their targets and fires every other frame while a
 * fire key is held. Score, lift-off flags and the reinforcement counter are static, so they are
 * shared with the rest of the game and cleared only by reset() and clearScore().
 */
package com.elrivia.tankyou;

import com.elrivia.engine.Animation;
import com.elrivia.engine.AnimationHolder;
import com.elrivia.engine.GameFont;
import com.elrivia.engine.MoveableObject;
import com.elrivia.tankyou.objects.SmallExplosion;
import com.elrivia.util.Rotation;
import com.elrivia.util.SoundEffectCreator;
import com.elrivia.util.Texture;

import org.lwjgl.input.Keyboard;

public class PlayerControl {
	public static int score = 0;
	/**
	 * Nine-character display buffers. Digits are written only at the positions in m_scoreIndex, so
	 * the blanks at indices 1 and 5 act as group separators.
	 */
	StringBuffer m_scoreString 	= new StringBuffer("        0");
	StringBuffer m_reinforString= new StringBuffer("  0");
	AnimationHolder m_star = new AnimationHolder();
	int m_objectNumber = 0;
	
	/**
	 * Positions are in fine units. Collision checks shift them right by 5, so 32 units make one
	 * collision cell, and the start X is 7680.
	 */
	public int m_positionX 		= 30*128*2;
	public int m_positionY 		= 17280;
	public float m_turretRotation = 0;
	public float m_turretTarget = 0;
	public float m_baseRotation = 0;
	public float m_baseTarget = 0;
	
	public boolean m_isFireing = false;
	public int m_fireCounter = 0;
	public boolean m_justFired = false;
	public float m_actualTurretRotation = 0;
	
	MoveableObject m_tmpObject = null;
	int[] m_pos = new int[2];
	int newRot;
	
	int m_stageWidth;
	int m_goWidth;
	
	public static boolean flying = false;
	/**
	 * Lift-off fires on exactly this frame of TankYou.frameCounter, and drawHUD switches to the
	 * "demo over" text after it.
	 */
	public static int liftOffTime 	= 5550;
	public static int liftOffTimer = 0;
	
	public PlayerControl(){
		m_stageWidth = GameFont.getWidth("stage 1");
		m_goWidth	= GameFont.getWidth("game over");
		
		m_star.setAnimation(GameHandler.getInstance().getAnimation(20), 1,Animation.LOOP,false,12);
	}
	
	static int m_reinforcementCounter = 0;
	public void reinforcements(){
		
		m_reinforcementCounter++;
		
		// Each call advances the counter, and the spawns happen only on calls 50, 150 and 300.
		// Each spawn drops a pair of paratroopers at mirrored X positions with mirrored tank
		// offsets. The cast assumes the created object is a SmallExplosion.
		if(m_reinforcementCounter == 50){
			m_tmpObject = GameHandler.getInstance().createObject(GameObjects.MAIN_PARATROOPER, 194*64, 88*256,1,0,0);
			if(m_tmpObject != null) ((SmallExplosion)m_tmpObject).setTankOffset(34*64,11*256);
			m_tmpObject = GameHandler.getInstance().createObject(GameObjects.MAIN_PARATROOPER, 126*64, 88*256,1,0,0);
			if(m_tmpObject != null) ((SmallExplosion)m_tmpObject).setTankOffset(-34*64,11*256);
			SoundEffectCreator.playSample(4,0,0,0,0);
		}else if(m_reinforcementCounter == 150){
			m_tmpObject = GameHandler.getInstance().createObject(GameObjects.MAIN_PARATROOPER, 210*64, 88*256,1,0,0);
			if(m_tmpObject != null) ((SmallExplosion)m_tmpObject).setTankOffset(50*64,49*64);
			m_tmpObject = GameHandler.getInstance().createObject(GameObjects.MAIN_PARATROOPER, 110*64, 88*256,1,0,0);
			if(m_tmpObject != null) ((SmallExplosion)m_tmpObject).setTankOffset(-50*64,49*64);
			SoundEffectCreator.playSample(4,0,0,0,0);
		}else if(m_reinforcementCounter == 300){
			m_tmpObject = GameHandler.getInstance().createObject(GameObjects.MAIN_PARATROOPER, 224*64, 88*256,1,0,0);
			if(m_tmpObject != null) ((SmallExplosion)m_tmpObject).setTankOffset(60*64,54*64);
			m_tmpObject = GameHandler.getInstance().createObject(GameObjects.MAIN_PARATROOPER, 96*64, 88*256,1,0,0);
			if(m_tmpObject != null) ((SmallExplosion)m_tmpObject).setTankOffset(-60*64,54*64);	
			SoundEffectCreator.playSample(4,0,0,0,0);		
		}
	}
	
	public void reset(){
		clearScore();
		m_positionX 		= 30*128*2;
		m_positionY 		= 17280;
		m_reinforcementCounter = 0;
		
		flying = false;		
		liftOffTimer = 0;
	}
	
	public void clearScore(){
		score = 0;
		m_scoreString 	= new StringBuffer("        0");
		m_reinforString= new StringBuffer("  0");
	}
	
	private void fireTank(){
		GameHandler.getInstance().m_gameObjects.m_mainTank[0].playSample(0);
		// Turns the turret angle into a short vector of length 128 and back, so
		// m_actualTurretRotation holds the integer degree value used for the bullet and the flash.
		m_pos = Rotation.getNewPoint(2048/16, 0, m_turretRotation);
		newRot	= Rotation.vectorToDegrees(m_pos[0], m_pos[1], 2048/16);
		m_actualTurretRotation = newRot;
		
		// The bullet spawns 1280 units out along the turret and is lifted by 192 units (3*256/4)
		// toward the barrel. It goes one Z layer above the tank.
		m_pos = Rotation.getNewPoint(20480/16, 0, m_turretRotation);
		m_pos[0] += m_positionX;
		m_pos[1] += m_positionY - 3*256/4;
		GameHandler.getInstance().createObject(GameObjects.MAIN_TANK_BULLET,
				m_pos[0],
				m_pos[1],
				GameHandler.getInstance().m_gameObjects.m_mainTank[0].m_positionZ+1,
				0,
				newRot);
		
		m_pos = Rotation.getNewPoint(2048, 0, m_turretRotation);
		m_pos[0] += m_positionX;
		m_pos[1] += m_positionY  - 3*256/4;
		m_tmpObject = GameHandler.getInstance().createObject(GameObjects.CANON_FLASH,
				m_pos[0],
				m_pos[1],
				GameHandler.getInstance().m_gameObjects.m_mainTank[0].m_positionZ+1,
				0,
				newRot);
		if(m_tmpObject != null)
			m_tmpObject.setMasterObject(GameHandler.getInstance().m_gameObjects.m_mainTank[0]);
	}
	
	public void update(){		
		//If he is dead, the king is dead!
		if(GameHandler.getInstance().m_gameObjects.m_mainTank[0].m_active == false){
			m_positionY 		= -15 * 256 * 5;
			m_justFired = false;
			m_isFireing = false;
			return;
		}
		
		//Check for lift-off
		if(TankYou.frameCounter == liftOffTime && flying == false){
			GameHandler.getInstance().m_gameObjects.m_mainTank[0].m_flying = true;			
			GameHandler.getInstance().createObject(GameObjects.EXPLOSION_RING, m_positionX, m_positionY, 1,0,0);
			GameHandler.getInstance().m_gameObjects.m_mainTank[0].m_collisionHits = 0;
			GameHandler.getInstance().m_gameObjects.m_mainTank[0].hit(null);						
			GameHandler.gameOverCounter = 550;
		}
		
		//Check for rumbling
		if(TankYou.frameCounter % 1500 == 1499){
			SoundEffectCreator.playSample(11,0,0,0,0);
		}
		
		updateScoreString();
		updateReinforString();
		
		// While liftOffTimer counts down, input is ignored and the turret is steered back to 0.
		if(liftOffTimer > 0){
			m_justFired = false;
			m_isFireing = false;
			m_turretTarget = 0;
			liftOffTimer--;
		}else{
			checkKeyPress();	
		}
		
		
		if(flying)
			m_baseTarget = 0;
		
		//Drive those tanks!
		if(m_baseRotation < m_baseTarget){
			m_baseRotation += 45.0f/4;
		}else if(m_baseRotation > m_baseTarget){
			m_baseRotation -= 45.0f/4;
		}
		if(m_turretRotation < m_turretTarget){
			m_turretRotation += 45.0f/4;
		}else if(m_turretRotation > m_turretTarget){
			m_turretRotation -= 45.0f/4;
		}
		
		if(m_isFireing){
			// The counter cycles 0, 1, 0, so a held fire key shoots on every second frame.
			// checkKeyPress resets it to 0 when fire is released, so the next press shoots at
			// once.
			if(m_fireCounter == 0){
				m_justFired = true;
				fireTank();
			}
			m_fireCounter++;
			if(m_fireCounter == 2){
				m_fireCounter = 0;			
			}
		}
		
	}
	
	public void checkKeyPress(){
		m_justFired = false;
		m_isFireing = false;
		m_baseTarget = 0;
		
		// Checks the current spot first. If the tank already overlaps the background, it is pushed
		// 32 units down (oldY), which lets it work out of a wall over several frames.
		m_positionY += 32;
		int oldX = m_positionX;
		int oldY = m_positionY;
		m_positionY -= 32;
		if(!flying && ((GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5
				, m_positionY >> 5
				,GameHandler.getInstance().m_gameObjects.getMainCollision()))  != 0)){
			m_positionX = oldX;
			m_positionY = oldY;
		}
		
		if(Keyboard.isKeyDown(Keyboard.KEY_LEFT)){
			// Sideways drive aims the base at ±78.75 degrees. A move that collides is undone and
			// the base is straightened.
			m_baseTarget = -45.0f * 7 /4;
			m_positionX -= 512/4;
			
			if(!flying && ((GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5
					, m_positionY >> 5
					, GameHandler.getInstance().m_gameObjects.getMainCollision())) != 0)){
				m_positionX += 512/4;
				m_baseTarget = 0;
			}
		}else if(Keyboard.isKeyDown(Keyboard.KEY_RIGHT)){
			m_baseTarget = 45.0f * 7/4;
			m_positionX += 512/4;
			
			if(!flying && ((GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5
					, m_positionY >> 5
					, GameHandler.getInstance().m_gameObjects.getMainCollision())) != 0)){
				m_positionX -= 512/4;
				m_baseTarget = 0;
			}
		}
		
		if(Keyboard.isKeyDown(Keyboard.KEY_UP)){
			// Driving up from a sideways heading tilts the base to ±45. Driving down mirrors the
			// sign, so reversing while turning left faces right.
			if(m_baseTarget == -45.0f * 7 / 4){
				m_baseTarget = -45.0f;
			}else if(m_baseTarget == 45.0f * 7 / 4){
				m_baseTarget = 45.0f;
			}				
			
			m_positionY -= 512/4;
			
			if(!flying && ((GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5
					, m_positionY >> 5
					,GameHandler.getInstance().m_gameObjects.getMainCollision()))  != 0)){
				m_positionY += 512/4;
			}
		}else if(Keyboard.isKeyDown(Keyboard.KEY_DOWN)){
			if(m_baseTarget == 0){
				m_baseTarget = 0;
			}else if(m_baseTarget == -45.0f * 7 / 4){
				m_baseTarget = 45.0f;
			}else if(m_baseTarget == 45.0f * 7 / 4){
				m_baseTarget = -45.0f;
			}
			
			m_positionY +=  512/4;
			
			if(!flying && ((GameHandler.getInstance().m_background.collidesWith(m_positionX >> 5
					, m_positionY >> 5
					,GameHandler.getInstance().m_gameObjects.getMainCollision()))  != 0)){
				m_positionY -=  512/4;
			}
			
		}
		
		m_isFireing = false;
		m_turretTarget = 0;
		// Z and C together cancel to 0 while still firing. X alone keeps 0, and X halves a single
		// side angle, for example Z+X gives -22.5.
		if(Keyboard.isKeyDown(Keyboard.KEY_Z)){
			m_isFireing = true;
			m_turretTarget -=  45;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_C)){
			m_isFireing = true;
			m_turretTarget +=  45;
		}
		if(Keyboard.isKeyDown(Keyboard.KEY_X)){
			m_isFireing = true;
			if(m_turretTarget == -45){
				m_turretTarget = -45.0f/2;
			}else if(m_turretTarget == 45){
				m_turretTarget = 45.0f/2;
			}
		}
		
		if(m_isFireing == false){
			m_fireCounter = 0;
		}
		
		// Keeps X within 0..15360 and Y within 1536..20480 by undoing one 128-unit step.
		if(m_positionX < 0)
			m_positionX += 512/4;
		if(m_positionX > 60*256)
			m_positionX -= 512/4;
		if(m_positionY < 6*256*8/8)
			m_positionY += 512/4;
		if(m_positionY > 80*256)
			m_positionY -= 512/4;
	}
	
	public void updateScoreString(){
		if(score == 0)
			return;
		
		int divisor = 1000000;
		int accounted = 0;
		int digit;
		boolean leadingZero = true;
		for(int i = 0; i < 5; i++){
			// Takes the digits for the millions down to the hundreds places. For example, score
			// 12345 gives 0,0,1,2,3 at indices 0,2,3,4,6, and the last two places are forced to
			// '0', showing "   12 300". Leading zeros leave the spaces in place.
			digit = (score - accounted)/divisor;
			accounted += digit*divisor;
			divisor /= 10;
			char digitChar = (char)('0' + digit);
			
			if(digit != 0)
				leadingZero = false;
			
			if(!leadingZero){
				m_scoreString.setCharAt(m_scoreIndex[i], digitChar);
			}
		}
		
		m_scoreString.setCharAt(7, '0');
		m_scoreString.setCharAt(8, '0');
	}
	
	public void updateReinforString(){
		if(m_reinforcementCounter == 0)
			return;
		
		int divisor = 100;
		int accounted = 0;
		int digit;
		boolean leadingZero = true;
		for(int i = 0; i < 3; i++){
			// Writes up to three digits into indices 0..2. For example, 50 gives 0,5,0, and the
			// leading zero is skipped, giving " 50".
			digit = (m_reinforcementCounter - accounted)/divisor;
			accounted += digit*divisor;
			divisor /= 10;
			char digitChar = (char)('0' + digit);
			
			if(digit != 0)
				leadingZero = false;
			
			if(!leadingZero){
				m_reinforString.setCharAt(i, digitChar);
			}
		}
	}
	
	static int sTmp = 2;
	public static void addScore(int points){
		// The multiplier doubles with each active soldier, and a count of 0 counts as 1. For
		// example, 3 soldiers and 100 points add 400. Counts 1..8 map to the table entries.
		sTmp = GameHandler.getInstance().m_gameObjects.getNumberOfActiveSoldiers();
		if(sTmp == 0)sTmp = 1;
		score += points*multiplierNum[sTmp-1];
	}
	static int[] multiplierNum = new int[]{1,2,4,8,16,32,64,128};
	static String[] multiplier = new String[]{"  x 1","  x 2","  x 4","  x 8"," x 16"," x 32"," x 64","x 128"};
	int[] m_scoreIndex = new int[]{0,2,3,4,6,7,8};
	/**
	 * Starts one screen width (480) to the left, off screen, so the game-over bars slide in from
	 * the edges.
	 */
	int m_goBorderX = -480;
	int m_goBorderY = 0;
	public void drawHUD(){
		sTmp = GameHandler.getInstance().m_gameObjects.getNumberOfActiveSoldiers();
		if(sTmp == 0)sTmp = 1;
		GameFont.drawText("score",8,8,true);
		GameFont.drawText(m_scoreString.toString(),8,24,true);
		
		Texture.drawEnergyBar(GameHandler.getInstance().m_gameObjects.m_mainTank[0].m_collisionHits,48,8,608);
		GameFont.drawText(multiplier[sTmp-1],208,608,true);
		
		m_star.update(0);
		m_star.draw(416, 16, 32, 32, 0, 0, 0, 1.0f);
		GameFont.drawText(m_reinforString.toString(),16 + 416,8,true);
		
		// During the first 90 frames on level 0, two black bars frame "stage 1". From frame 70
		// they part by 12 pixels per frame.
		if(TankYou.frameCounter < 3 * 30){
			//Draw loadin screen			
			if(TankYou.level == 0){				
				Texture.drawSquare(0, -15*16 - m_goBorderY, 480, 0,0,0);
				Texture.drawSquare(0, 40 * 10 + m_goBorderY, 480, 0,0,0);
				GameFont.drawText("stage 1", 240 - m_stageWidth/2, 40*7 + 32, true);
			}
			if(TankYou.frameCounter >= 70){
				m_goBorderY += 12;
			}
		}else{
			m_goBorderY = 0;
		}
		
		// While the game-over countdown runs, the bars close in by 16 pixels per frame and stop at
		// 0 after 30 frames. Once it ends, the offset resets for next time.
		if(GameHandler.gameOverCounter <= 0){
			m_goBorderX = -480;
		}else if(TankYou.frameCounter > liftOffTime){
			Texture.drawSquare(m_goBorderX, -15*16, 480, 0,0,0);
			Texture.drawSquare(-m_goBorderX, 40 * 10, 480, 0,0,0);
			// The text is centred with the width of "game over" measured in the constructor.
			GameFont.drawText("demo over", 240 - m_goWidth/2, 40*7 + 32, true);
			m_goBorderX += 16;
			
			if(m_goBorderX > 0)
				m_goBorderX = 0;
		}else{
			Texture.drawSquare(m_goBorderX, -15*16, 480, 0,0,0);
			Texture.drawSquare(-m_goBorderX, 40 * 10, 480, 0,0,0);
			GameFont.drawText("game over", 240 - m_goWidth/2, 40*7 + 32, true);
			m_goBorderX += 16;
			
			if(m_goBorderX > 0)
				m_goBorderX = 0;
		}
	}
}
