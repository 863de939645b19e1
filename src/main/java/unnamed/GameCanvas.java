/*
 * Runs one round of a lane-running 3D game on an M3G world, and the game-over, paused and
 * full-screen-ad screens that follow it. A timer task started in the constructor drives the
 * frames. Each running paint scrolls the track pieces, coin rows and hazards toward the camera,
 * moves the ones that pass a threshold back to the far end, applies jump, slide and sideways
 * moves, picks for coins and collisions, then renders the world and the HUD. Touch and key input
 * only set flags that the next paint acts on. A collision leads through a short delay to an ad and
 * then to handleNextAction, which stores the high score and shows the game-over screen.
 */
package unnamed;

import com.sensiblemobiles._3DJungleRunPro._3DJungleRunPro;
import com.sensiblemobiles._3DJungleRunPro.MainCanvas;
import com.sensiblemobiles._3DJungleRunPro.RecordStoreUtil;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.World;

import smapps.AdListener;
import smapps.AdManager;

public final class GameCanvas extends Canvas implements CommandListener, AdListener {
    /**
     * Values of gameState for the four screens paint can draw; gameState starts at stateRunning.
     */
    private int stateRunning = 1;
    private int stateGameOver = 2;
    private int stateAd = 3;
    private int statePaused = 4;
    private Command backCommand;
    private int gameState = stateRunning;
    private AdManager adManager;
    private _3DJungleRunPro app;
    private World world;
    private Graphics3D graphics3d =  Graphics3D.getInstance();
    private Group trackGroup;
    private Group trackCopyA ;
    private Group trackCopyB;
    private Group runGroup;
    private Group trackCopyC;
    private int viewWidth;
    private int viewHeight;
    private Camera projectionCamera = null;
    private Camera playerCamera;
    private long lastFrameTime = 0;
    private int animateStatus =0;
    private Timer gameTimer ;
    private GameTimerTask gameTask;
    /**
     * Scratch arrays that M3G getters fill. baseTranslation keeps the far-end position that every
     * recycled object is moved back to.
     */
    private float[] scaleVector = new float[]{0,0,0};
    private float[] translationBuffer = new float[]{0,0,0};
    private float[] baseTranslation = new float[]{0,0,0};
    private int frameCounter ;
    private int trackIndex;
    /**
     * Candidate fill colours for the area behind the 3D render; the constructor picks one at
     * random.
     */
    private int[] colors = {0x000000,0xFFFFFF,0xFF00FF,0x00FFFF,0x0000FF,0x0000A0,0xADD8E6,0x800080,0xFFFF00,0x00FF00,0xFF00FF};
    private int bgColor;
    private boolean isJumping;
    private boolean jumpUp;
    private int jumpFrames;
    private boolean movingLeft;
    private boolean movingRight;
    /**
     * Frames between track-segment swaps; 10 frames at scrollSpeed 0.75 move a segment 7.5 units,
     * the spacing between the four segments.
     */
    private int switchInterval = 10;
    private RayIntersection rayHit;
    private float[] startPosition = new float[]{0,0,0};
    private Group blockTemplate;
    private Group sideTrackTemplate;
    private Group  leftHazard;
    private Group rightHazard;
    private Group jumpGroup;
    private Group slideGroup;
    private Group rowTemplate;
    /**
     * Units per frame that every scrolling object moves along y.
     */
    private float scrollSpeed = 0.75f;
    private int canvasWidth;
    private int canvasHeight;
    private int bestScore ;
    private Image gameOverImage;
    private Image backImage , tryAgainImage;
    private Image playImage,pauseImage;

    private Image background3Image ;
    private Image leftArrowImage,rightArrowImage,downArrowImage ;

    private Font scoreFont;
    private int sideTrackCount = 6;
    private int trackBlockCount = 6;
    private int rowCount = 10;
    private Group[] sideTrackGroups = new Group[sideTrackCount];
    private Group[] rowGroups = new Group[rowCount];
    private float[] sideTrackBase = new float[]{0,0,0};
    private Group[]  trackBlocks = new Group[trackBlockCount];
    private float[] blockBase = new float[]{0,0,0};
    private boolean running = true;
    private float[] leftHazardPos = new float[]{0,0,0};
    private float[] rightHazardPos = new float[]{0,0,0};
    private int coinCount;
    private int slideStep;
    private boolean slideBack;
    private int transitionTimer;
    private int leftHazardTimer;
    private int rightHazardTimer;
    private boolean paused;
    /**
     * Sideways offsets, one of which is chosen every 50 frames and added to the x of coin rows as
     * they are recycled.
     */
    private float[] laneOffsets = new float[]{0.1f,0.2f,0.3f,0.4f,0.5f,-0.1f,-0.2f,-0.3f};
    private int rowSpawnTimer;
    private float rowOffset = 0;
    private int leftHazardInterval = 6;
    private int rightHazardInterval = 6;
    private int score;
    /**
     * Upper bound for the random hazard intervals. It shrinks by 5 each time the left hazard is
     * recycled, down to 55, so hazards come sooner as play goes on.
     */
    private int difficultyGap = 300;
    private float[] cameraPos = new float[]{0,0,0};
    /**
     * The node whose animation is advanced each frame; it follows which of the run, jump or slide
     * figures is visible.
     */
    private Group animatedGroup;
    private boolean slidingActive;
    /**
     * Set before entering the ad state: 1 returns to the main menu after the ad, 2 finishes the
     * round and shows game over, -1 means nothing is pending.
     */
    private int nextAction;
    private String highScoreText;
        /**
         * Loads the world and images, schedules the frame timer, and builds the scrolling scene.
         * The order of the build calls matters because each one reads positions recorded by the
         * one before.
         */
        public GameCanvas(_3DJungleRunPro app) {


        setFullScreenMode(true);
        this.app = app;

        // Canvas size after switching to full screen, used to scale every image and place the HUD.
        canvasWidth = getWidth();
        canvasHeight = getHeight();
            // A BACK command is added only when this device check is true; on other devices a
            // drawn back image plays that role in paint.
            if(_3DJungleRunPro.isNokiaAsha501()){
                backCommand = new Command("BACK", Command.BACK, 1);
                this.addCommand(backCommand);
                this.setCommandListener(this);
            }
        if (canvasWidth < 240) {
            scoreFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        } else {
            scoreFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        }
             // This canvas is given as both the display and the ad listener, so AdManager later
             // reports back through handleNextAction.
             adManager = AdManager.create(this.app,canvasWidth,canvasHeight, this,this,
                    _3DJungleRunPro.isRFWP);

        gameTimer = new Timer();
        gameTask = new GameTimerTask(this);
        // The GameTimerTask is scheduled with no delay and a 50 ms period.
        gameTimer.schedule(gameTask, 0, 50);

        String m3g = System.getProperty("microedition.m3g.version");
        if (m3g == null) {
            System.out.println("M3G not supportrd by this device");
        } else {
            System.out.println("m3g enable");
        }

        rayHit = new RayIntersection();
        try {
            // The first object the loader returns is taken as the world; every find call below
            // needs it.
            world = (World) Loader.load("/res/game/BG_Radhe.m3g")[0];

            gameOverImage = Image.createImage("/res/game/gameover.png");
            gameOverImage = GameUtil.resizeImage(gameOverImage,canvasWidth*60/100,canvasHeight*20/100);
            backImage = Image.createImage("/res/menu/back.png");
            backImage = GameUtil.resizeImage(backImage,canvasWidth*20/100,canvasHeight*12/100);
            background3Image = Image.createImage("/res/game/bg3.png");
            background3Image = GameUtil.resizeImage(background3Image,canvasWidth,canvasHeight);
           tryAgainImage = Image.createImage("/res/menu/tryagain.png");
            tryAgainImage = GameUtil.resizeImage(tryAgainImage,canvasWidth*20/100,canvasHeight*12/100);

            pauseImage = Image.createImage("/res/menu/pause.png");
            pauseImage = GameUtil.resizeImage(pauseImage,canvasWidth*20/100,canvasHeight*12/100);
                playImage = Image.createImage("/res/menu/play.png");
            playImage = GameUtil.resizeImage(playImage,canvasWidth*20/100,canvasHeight*12/100);
               rightArrowImage = Image.createImage("/res/menu/right.png");
            // The left and down arrows come from the right-arrow image rotated by 180 and 90
            // degrees, so only one arrow file is loaded.
            leftArrowImage = Image.createImage(rightArrowImage,0,0,rightArrowImage.getWidth(),rightArrowImage.getHeight(), Sprite.TRANS_ROT180);
            downArrowImage =Image.createImage(rightArrowImage,0,0,rightArrowImage.getWidth(),rightArrowImage.getHeight(),Sprite.TRANS_ROT90);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        this.viewWidth = this.getWidth();
        this.viewHeight = this.getHeight();
        this.projectionCamera = this.world.getActiveCamera();
        float[] fovy = new float[4];
        // For a perspective camera, getProjection fills the field of view, aspect ratio, near and
        // far values, so fovy[1] is the aspect ratio that the view size is fitted to.
        int projType = projectionCamera.getProjection(fovy);
        if (projType != Camera.GENERIC) {
            float aspectRatio = viewWidth / viewHeight;
            if (aspectRatio < fovy[1]) {
                viewHeight = (int) (viewWidth / fovy[1]);

            } else {
                viewWidth = (int) (viewHeight * fovy[1]);
            }
        }

        Image2D backgroundImage = null;

        try {
            // The same background picture is loaded again as an Image2D, because an M3G Background
            // needs that type rather than an lcdui Image.
            backgroundImage = (Image2D) Loader.load("/res/game/bg3.png")[0];
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Background background = new Background();
        background.setImage(backgroundImage);
        world.setBackground(background);

        this.playerCamera = world.getActiveCamera();
        // Nodes are looked up by their user IDs in the loaded world. The jump, slide and row nodes
        // serve only as templates or alternate figures, so they start hidden.
        this.runGroup = (Group) world.find(150);
        animatedGroup = this.runGroup;
        jumpGroup = (Group) world.find(261);
        jumpGroup.setRenderingEnable(false);
        slideGroup = (Group) world.find(204);
        slideGroup.setRenderingEnable(false);
        rowTemplate = (Group) world.find(271);
        rowTemplate.setRenderingEnable(false);
        blockTemplate = (Group) world.find(80);
        sideTrackTemplate = (Group) world.find(67);
        leftHazard = (Group) world.find(22);
        rightHazard = (Group) world.find(35);


        this.trackGroup = (Group) world.find(54);
        // Group.scale multiplies the current scale, here by the node's own scale factors with y
        // raised by 0.07. This is done before duplicating, so all four segments share the result.
        this.trackGroup.getScale(scaleVector);

        this.trackGroup.scale(scaleVector[0], scaleVector[1] + 0.07f,
                scaleVector[2]);

        this.trackCopyA = (Group) trackGroup.duplicate();

        this.trackCopyB = (Group) trackGroup.duplicate();
        this.trackCopyC = (Group) trackGroup.duplicate();
        // buildSideTracks must run first because it records sideTrackBase, and buildTrackBlocks
        // uses it for its y positions.
        buildSideTracks();
        buildTrackBlocks();

        trackGroup.getTranslation(translationBuffer);

        // The four track segments sit 7.5 units apart in y. The last one, 22.5 below the original,
        // marks the far end that is saved in baseTranslation.
        trackCopyA.setTranslation(translationBuffer[0], translationBuffer[1] - 7.5f, translationBuffer[2]);
        trackCopyB.setTranslation(translationBuffer[0], translationBuffer[1] - 15f, translationBuffer[2]);
        trackCopyC.setTranslation(translationBuffer[0], translationBuffer[1] - 22.5f, translationBuffer[2]);
        trackCopyC.getTranslation(baseTranslation);
        // Coin rows need baseTranslation and blockBase, so they are built only after both are set.
        buildCoinRows();
        world.addChild(trackCopyA);
        world.addChild(trackCopyB);
        world.addChild(trackCopyC);
        // Hazards are scaled, moved to the far-end y and hidden; the timers in paint reveal them
        // later.
        leftHazard.scale(3,0.5f, 2.5f);
        leftHazard.getTranslation(leftHazardPos);
        leftHazard.setTranslation(leftHazardPos[0],baseTranslation[1],leftHazardPos[2]);
        rightHazard.getTranslation(rightHazardPos);
        rightHazard.scale(3,0.5f,2.5f);
        rightHazard.setTranslation(rightHazardPos[0],baseTranslation[1],rightHazardPos[2]);

        leftHazard.setRenderingEnable(false);
        rightHazard.setRenderingEnable(false);
        blockTemplate.setRenderingEnable(false);
        sideTrackTemplate.setRenderingEnable(false);
        // Starting point for the elapsed time that is passed to animate in paint.
        lastFrameTime = System.currentTimeMillis();
        bgColor = colors[GameUtil.randomInt(0,colors.length)];
        runGroup.getTranslation(startPosition);
        // Offsets the camera and the running figure from their loaded positions before play
        // begins.
        playerCamera.translate(0, 0, 0.18f);
        runGroup.translate(0,-0.3f,0);
        // First random delays, in frames, before each hazard appears.
        leftHazardInterval = GameUtil.randomInt(50,difficultyGap);
        rightHazardInterval = GameUtil.randomInt(30,difficultyGap);
    }


    /**
     * Makes ten copies of the row template and places them 6 units apart beyond the far end. With
     * yOffset starting at 1.5, rows land at base y minus 1.5, 7.5, and so on up to 55.5.
     */
    private void buildCoinRows() {
        float yOffset = 1.5f;
        for (int i = 0; i < rowCount; i++) {
            rowGroups[i] = (Group) rowTemplate.duplicate();
        }

        for (int i = 0; i < rowCount; i++) {
            // rowTemplate was hidden before duplication, so the copies are hidden too until they
            // are recycled in paint.
            rowGroups[i].setTranslation(baseTranslation[0], baseTranslation[1] -yOffset, blockBase[2]);
            world.addChild(rowGroups[i]);
            yOffset = yOffset + 6f;
        }
    }


    /**
     * Makes six side-track copies: the first three on one side and the last three shifted 1.7 in
     * x. Each group is spaced 6 units apart in y.
     */
    private void buildSideTracks() {
        float yOffset = 0f;
        sideTrackTemplate.getTranslation(sideTrackBase);
        for (int i = 0; i < sideTrackCount; i++) {
            sideTrackGroups[i] = (Group) sideTrackTemplate.duplicate();

        }
        for (int i = 0; i < sideTrackCount / 2; i++) {
            // translate adds to the position each copy kept from the template, rather than setting
            // it.
            sideTrackGroups[i].translate(0f, sideTrackBase[1] - yOffset, 0f);
            world.addChild(sideTrackGroups[i]);
            yOffset += 6f;
            // Resets the offset after the third copy, so the second group starts level with the
            // first.
            if(i== sideTrackCount /2 -1){
                yOffset=0f;
            }
        }
        for (int i = sideTrackCount/ 2; i < sideTrackCount ; i++) {
            sideTrackGroups[i].translate(sideTrackBase[0]-1.7f, sideTrackBase[1] - yOffset, 0f);
            world.addChild(sideTrackGroups[i]);
            yOffset += 6F;
        }
    }

    /**
     * Makes six block copies from the template and positions them relative to sideTrackBase.
     * Copies from index 3 on are shifted 1.2 in x.
     */
    private void buildTrackBlocks() {
        float yOffset = 3f;
        blockTemplate.getTranslation(blockBase);
        for (int i = 0; i < trackBlockCount; i++) {
            trackBlocks[i] = (Group) blockTemplate.duplicate();
        }
        for (int i = 0; i < trackBlockCount; i++) {
            if (i < trackBlockCount / 2) {
                trackBlocks[i].setTranslation(blockBase[0], sideTrackBase[1] - yOffset, blockBase[2]);
            } else {
                trackBlocks[i].setTranslation(blockBase[0]-1.2f, sideTrackBase[1] - yOffset, blockBase[2]);
            }

            world.addChild(trackBlocks[i]);
            yOffset = yOffset + 6F;

            // The reset happens after index 3. Traced through, the y offsets are 3, 9, 15 and 21
            // for indices 0 to 3, then 0 and 6 for indices 4 and 5.
            if(i==trackBlockCount/2){
                yOffset=0f;
            }
        }
    }

    /**
     * Draws whichever screen gameState selects. In the running state it also advances the whole
     * simulation by one step, so game speed depends on how often repaint is called.
     */
    protected final void paint(Graphics graphics) {
        if(gameState == stateRunning) {
            // Value 2 tells commandAction and handleNextAction that gameplay is on screen rather
            // than the menu.
            _3DJungleRunPro.midlet.fulladSkipAction = 2;
            graphics.setColor(bgColor);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

            if (running) {
                // Score grows by 10 for each frame drawn while the player is still running.
                score += 10;
                trackGroup.translate(0f, scrollSpeed, 0f);
                trackCopyA.translate(0f, scrollSpeed, 0f);
                trackCopyB.translate(0f, scrollSpeed, 0f);
                trackCopyC.translate(0f, scrollSpeed, 0f);

                // blocks that scrolled past the camera go back to the far end
                for (int i = 0; i < trackBlockCount; i++) {
                    trackBlocks[i].translate(0f, scrollSpeed, 0f);
                    float[] blockTranslation = new float[]{0, 0, 0};
                    trackBlocks[i].getTranslation(blockTranslation);
                    // Anything that has scrolled past y 6 is behind the camera and is moved back
                    // to the far end, so a fixed set of nodes makes an endless track.
                    if (blockTranslation[1] > 6f) {
                        if (i < trackBlockCount / 2) {
                            trackBlocks[i].setTranslation(blockBase[0], baseTranslation[1], blockBase[2]);
                        } else {
                            trackBlocks[i].setTranslation(blockBase[0] - 1.2f, baseTranslation[1], blockBase[2]);
                        }
                    }
                }

                // Every 50 frames a new sideways offset is picked; rows recycled after that point
                // use it.
                rowSpawnTimer++;
               if (rowSpawnTimer == 50) {
                   rowSpawnTimer = 0;

                   rowOffset = laneOffsets[GameUtil.randomInt(0, laneOffsets.length)];


               }

                for (int i = 0; i < rowCount; i++) {
                    rowGroups[i].translate(0f, scrollSpeed, 0f);
                    float[] rowTranslation = new float[]{0, 0, 0};
                    rowGroups[i].getTranslation(rowTranslation);
                    if (rowTranslation[1] > 6f) {
                        // Collected rows are hidden, so a recycled row is shown again and can be
                        // collected once more.
                        rowGroups[i].setRenderingEnable(true);
                        rowGroups[i].setTranslation(baseTranslation[0]+rowOffset, baseTranslation[1], blockBase[2]);


                    }
                }
                for (int i = 0; i < rowCount; i++) {
                    // pick casts a ray from the camera through the viewport point (0.5, 0.8), with
                    // scope -1 matching every node. A row that ray hits is under the player.
                    if (rowGroups[i].pick(-1, 0.5f, 0.8f, playerCamera, rayHit)) {
                        // Only visible rows count, so a row gives one coin and then stays hidden
                        // until it is recycled.
                        if (rowGroups[i].isRenderingEnabled()) {
                            rowGroups[i].setRenderingEnable(false);
                            coinCount++;
                        }

                    }
                }
                for (int i = 0; i < sideTrackCount; i++) {
                    sideTrackGroups[i].translate(0f, scrollSpeed, 0f);
                    float[] sideTrackTranslation = new float[]{0, 0, 0};
                    sideTrackGroups[i].getTranslation(sideTrackTranslation);
                    if (sideTrackTranslation[1] > 6f) {
                        // Sends side tracks past the middle index back with an x shift of 1, and
                        // the rest back to the base x.
                        if (i > sideTrackCount / 2) {
                            sideTrackGroups[i].setTranslation(sideTrackBase[0]-1f, baseTranslation[1], sideTrackBase[2]);
                        } else {
                            sideTrackGroups[i].setTranslation(sideTrackBase[0], baseTranslation[1], sideTrackBase[2]);

                        }
                    }
                }
                // Hidden hazards do not scroll. Their position is still read, so the y check below
                // sees where they were left.
                if(leftHazard.isRenderingEnabled()){
                leftHazard.translate(0f, scrollSpeed, 0f);
            }
                leftHazard.getTranslation(leftHazardPos);
                if(rightHazard.isRenderingEnabled()){
                rightHazard.translate(0f, scrollSpeed, 0f);
            }
                rightHazard.getTranslation(rightHazardPos);
                // While hidden, a hazard counts frames until its random interval, then appears at
                // the far end and starts scrolling.
                if(!leftHazard.isRenderingEnabled()){
                leftHazardTimer++;
                if(leftHazardTimer == leftHazardInterval){
                    leftHazardTimer = 0;
                    leftHazard.setRenderingEnable(true);
                }
            }
                // A hazard that passed the camera is hidden at the far end with a new interval.
                // For the left hazard only, difficultyGap shrinks by 5 while above 55, so from 300
                // it reaches 55 after 49 recycles.
                if(leftHazardPos[1]>6){
                leftHazardInterval =  GameUtil.randomInt(50,difficultyGap);
                if(difficultyGap>55){
                    difficultyGap-=5;
                }
                leftHazard.setTranslation(leftHazardPos[0], baseTranslation[1], leftHazardPos[2]);
                leftHazard.setRenderingEnable(false);
            }
                if(!rightHazard.isRenderingEnabled()){
                rightHazardTimer++;
                if(rightHazardTimer == rightHazardInterval){
                    rightHazardTimer = 0;
                    rightHazard.setRenderingEnable(true);
                }
            }
                if(rightHazardPos[1]>6){
                rightHazardInterval = GameUtil.randomInt(30,difficultyGap);
                rightHazard.setTranslation(rightHazardPos[0], baseTranslation[1], rightHazardPos[2]);
                rightHazard.setRenderingEnable(false);
            }
                // Hitting either hazard with the same ray stops the scrolling; the else branch
                // then counts down to the ad.
                if (leftHazard.pick(-1, 0.5f, 0.8f, playerCamera, rayHit)) {

                    running = false;
                }
                if (rightHazard.pick(-1, 0.5f, 0.8f, playerCamera, rayHit)) {

                    running = false;
                }
                // Camera position is read once, before this frame's moves, so the sideways limits
                // below are checked against where the frame started.
                playerCamera.getTranslation(cameraPos);

                // A slide lowers the camera by 0.03 on each of 8 frames, then raises it by 0.03 on
                // 8 more. The net change is zero, and afterwards the running figure is shown
                // again.
                if (slidingActive) {


                    if (!slideBack) {

                        slideStep += 1;
                        if (slideStep == 8) {
                            slideStep = 0;
                            slideBack = true;
                        }

                        playerCamera.translate(0f, 0f, -0.03f);

                    } else {
                        slideStep += 1;
                        if (slideStep == 8) {
                            slideStep = 0;
                            slidingActive = false;
                            slideBack = false;
                            runGroup.setRenderingEnable(true);
                            jumpGroup.setRenderingEnable(false);
                            slideGroup.setRenderingEnable(false);
                            animatedGroup = runGroup;

                        }


                        playerCamera.translate(0f, 0f, 0.03f);


                    }

                }


                // Sideways moves shift the camera and all three figures together by 0.03 a frame.
                // They stop at camera x 0.48 to the left and -0.23 to the right.
                if (movingLeft) {

                    if (cameraPos[0] < 0.48) {
                        runGroup.translate(0.03f, 0, 0);
                        jumpGroup.translate(0.03f, 0, 0);
                        slideGroup.translate(0.03f, 0, 0);
                        playerCamera.translate(0.03f, 0, 0);

                    }

                } else if (movingRight) {
                    if (cameraPos[0] > -0.23) {
                        playerCamera.translate(-0.03f, 0, 0);

                        runGroup.translate(-0.03f, 0, 0);
                        jumpGroup.translate(-0.03f, 0, 0);
                        slideGroup.translate(-0.03f, 0, 0);
                    }


                }

                // A jump raises the camera by 0.03 and the jump figure by 0.07 on each of 8
                // frames, then lowers both by the same amounts on 8 more, returning them to their
                // start.
                if (isJumping) {
                    if (jumpUp) {
                        playerCamera.translate(0f, 0f, 0.03f);
                        jumpGroup.translate(0f, 0f, 0.07f);

                        jumpFrames++;

                        if (jumpFrames == 8) {
                            jumpFrames = 0;
                            jumpUp = false;
                        }


                    } else {
                        playerCamera.translate(0f, 0f, -0.03f);
                        jumpGroup.translate(0f, 0f, -0.07f);

                        jumpFrames++;

                        if (jumpFrames == 8) {
                            jumpFrames = 0;
                            jumpUp = false;
                            isJumping = false;
                            animatedGroup = runGroup;
                            runGroup.setRenderingEnable(true);
                            jumpGroup.setRenderingEnable(false);
                            slideGroup.setRenderingEnable(false);


                        }


                    }



                }


                // moves the rearmost track segment back to the far end in turn
                frameCounter++;
                // Every switchInterval frames the next segment in turn, cycling through all four,
                // is moved back to the far end.
                if (frameCounter == switchInterval) {
                    frameCounter = 0;
                    if (trackIndex == 0) {
                        trackIndex = 1;
                        trackGroup.setTranslation(baseTranslation[0], baseTranslation[1], baseTranslation[2]);
                    } else if (trackIndex == 1) {
                        trackIndex = 2;
                        trackCopyA.setTranslation(baseTranslation[0], baseTranslation[1], baseTranslation[2]);
                    } else if (trackIndex == 2) {
                        trackIndex = 3;
                        trackCopyB.setTranslation(baseTranslation[0], baseTranslation[1], baseTranslation[2]);
                    } else {
                        trackIndex = 0;
                        trackCopyC.setTranslation(baseTranslation[0], baseTranslation[1], baseTranslation[2]);
                    }

                }

            } else {
                // After a hit, 20 more frames are drawn with nothing moving; then the round ends
                // through the ad state, with nextAction 2.
                transitionTimer++;
                if (transitionTimer == 20) {
                    transitionTimer = 0;
                    running = true;
                    gameState = stateAd;
                    nextAction = 2;
                }
            }

            // The 3D world is rendered into the same Graphics after the background fill, and the
            // HUD is drawn on top afterwards.
            graphics3d.bindTarget(graphics);
            long currentTime = System.currentTimeMillis();
                   long timeDiff = currentTime - lastFrameTime;


            // animate gets the milliseconds since lastFrameTime. That time only advances when
            // animate returns non-zero, so otherwise the elapsed value keeps growing.
            animateStatus = animatedGroup.animate((int) timeDiff);
            if (animateStatus != 0) {
                lastFrameTime = System.currentTimeMillis();
            }
            graphics3d.render(world);
            graphics3d.releaseTarget();
            graphics.setColor(0x000000);
            // Score and coins are drawn just below the top banner, using its height.
            graphics.drawString("Score: " + score, 1,adManager.getTopAdHeight(), 0);
            graphics.drawString("Coins: " + coinCount, this.getWidth(), adManager.getTopAdHeight(), Graphics.RIGHT | Graphics.TOP);
            adManager.drawBanner(graphics, 0, 0);
            adManager.setFullAdMode(false);
            // The pause image sits at the bottom-left, the area pointerPressed maps to key -6.
            graphics.drawImage(pauseImage,1,canvasHeight-pauseImage.getHeight(),Graphics.TOP | Graphics.LEFT);
            if(MainCanvas.showTouchArrows) {
                graphics.drawImage(rightArrowImage, canvasWidth, canvasHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
                graphics.drawImage(leftArrowImage, 1, canvasHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                graphics.drawImage(downArrowImage, canvasWidth/2, canvasHeight -adManager.getBottomAdHeight(), Graphics.BOTTOM | Graphics.HCENTER);
            }

        }else if (gameState == stateGameOver){
            // Game-over screen: background, panel and title centred, the try-again image at the
            // bottom-left, and both scores stacked above the title.
            graphics.drawImage(background3Image,canvasWidth/2,canvasHeight/2,Graphics.HCENTER|Graphics.VCENTER);
            graphics.drawImage(MainCanvas.panelImage,canvasWidth/2,canvasHeight/2,Graphics.HCENTER|Graphics.VCENTER);
            graphics.drawImage(gameOverImage,canvasWidth/2,canvasHeight/2,Graphics.HCENTER|Graphics.VCENTER);
            graphics.drawImage(tryAgainImage,0,canvasHeight,Graphics.LEFT|Graphics.BOTTOM);
            graphics.setColor(0xffffff);
            graphics.drawString( "Your score is: " + score,canvasWidth/2,canvasHeight/2-gameOverImage.getHeight()/2-scoreFont.getHeight(),Graphics.BOTTOM|Graphics.HCENTER);
            graphics.drawString( "High score is: " + bestScore,canvasWidth/2,canvasHeight/2-gameOverImage.getHeight()/2,Graphics.BOTTOM|Graphics.HCENTER);
        }else if(gameState==stateAd){
            adManager.setFullAdMode(true);
            boolean available = adManager.drawFullAd(graphics);
            if (!available) {
                handleNextAction(AdManager.NO_AD);
            }
        }else if(gameState == statePaused){
            graphics.setColor(0x3C0F01);
            if(paused){
                graphics.drawImage(playImage,0,canvasHeight,Graphics.LEFT|Graphics.BOTTOM);
                graphics.setColor(0);
                graphics.fillRect(canvasWidth/2-canvasWidth/4,canvasHeight/2,canvasWidth/2,25);
                graphics.setColor(0xffffff);
                graphics.drawString("Game Paused",canvasWidth/2,canvasHeight/2+5,Graphics.HCENTER|Graphics.TOP);
            }
        }
        // On devices without the BACK command, the back image is drawn at the bottom-right on
        // every screen except the ad.
        if(gameState != stateAd) {
                if (!_3DJungleRunPro.isNokiaAsha501()) {
                    graphics.drawImage(backImage, canvasWidth, canvasHeight, Graphics.RIGHT | Graphics.BOTTOM);
                }
            }
        }
    /**
     * Turns touches into the key codes keyPressed handles. The bottom-left box, sized like the
     * back image, always toggles pause first.
     */
    protected final void pointerPressed(int x, int y) {
        if(y>canvasHeight-backImage.getHeight()&&y<canvasHeight&&x>0&&x<backImage.getWidth()){
            keyPressed(-6);
            return;
        }
        if(gameState == stateRunning){
            // While running, the bottom-centre arrow area gives -2 (slide) and the middle-left and
            // middle-right areas give -3 and -4. Any other touch gives -1 (jump) and goes on to
            // the checks below.
            if(x>getWidth()/2-rightArrowImage.getHeight()/2&&x<getWidth()/2+rightArrowImage.getWidth()/2&&y>getHeight()-rightArrowImage.getHeight()-adManager.getBottomAdHeight()&&y<getHeight()-adManager.getBottomAdHeight()){
                keyPressed(-2);
            }else if(x>0&&x<rightArrowImage.getWidth()&&y>getHeight()/2-rightArrowImage.getHeight()/2&&y<getHeight()/2+rightArrowImage.getHeight()/2){
                keyPressed(-3);
                return;
            }else if(x>canvasWidth-rightArrowImage.getWidth()&&y>getHeight()/2-rightArrowImage.getHeight()/2&&y<getHeight()/2+rightArrowImage.getHeight()/2){
                keyPressed(-4);
                return;
            }else {
                keyPressed(-1);
            }
        }
        // The bottom-right corner sends -7 (leave via the ad) on devices that draw the back image.
        if (!_3DJungleRunPro.isNokiaAsha501()) {
            if (y > canvasHeight - backImage.getHeight() && y < canvasHeight) {
                if (x > canvasWidth - backImage.getWidth() && x < canvasWidth) {
                    keyPressed(-7);
                    return;
                } else if (x > 0 && x < backImage.getWidth()) {
                    keyPressed(-6);
                    return;
                }
            }
        }
        // Touches not handled above are passed to the ad manager.
        adManager.pointerPressed(x, y);
        repaint();
    }

    @Override
    protected final void pointerReleased(int x, int y) {
        // Releasing in the left half clears the left flag, and in the right half the right flag. A
        // release exactly at the midpoint clears neither.
        if(x>0&&x<this.getWidth()/2){
            movingLeft = false;
        } else if(x>this.getWidth()/2){
            movingRight = false;
        }

    }

    @Override
    protected final void keyPressed(int key) {
        // -1 starts a jump and -2 a slide, each ignored while one is already running. Either
        // switches which figure is visible and animated.
        if(key==-1){
            if(isJumping){

            }else{
                this.runGroup.setRenderingEnable(false);
                this.jumpGroup.setRenderingEnable(true);
                slideGroup.setRenderingEnable(false);
                animatedGroup = jumpGroup;
                isJumping = true;
                jumpUp = true;
            }
        }else if(key == -2){
            if(slidingActive){

            }else{
                slidingActive = true;
                runGroup.setRenderingEnable(false);
                jumpGroup.setRenderingEnable(false);
                slideGroup.setRenderingEnable(true);
                animatedGroup = slideGroup;
            }
        }else if(key  == -3){
            movingLeft = true;
        }else if(key  == -4){
            movingRight = true;
        }else if(key ==-6){
            // -6 toggles pause while running or paused. On the game-over screen it resets and
            // starts a new round instead.
            if(gameState ==stateRunning||gameState ==statePaused){
                if(paused){
                    paused = false;
                    gameState = stateRunning;
                }else {
                    paused = true;
                    gameState = statePaused;
                }

            }
            if(gameState == stateGameOver){
                gameState = stateRunning;
                resetGame();
            }

        }else if(key == -7){
            // -7 sends the game to the ad state; after the ad, handleNextAction goes back to the
            // main menu.
            gameState = stateAd;
            nextAction = 1;
        }
            // Every key is also passed to the ad manager, then a repaint is asked for.
            adManager.keyPressed(key);
        repaint();
    }

    /**
     * Clears score, coins and spawn counters, picks new hazard intervals, and hides both hazards
     * back at the far end.
     */
    private void resetGame() {
        score = 0;
        coinCount = 0;
        rowSpawnTimer = 0;
        rowOffset = 0;
        leftHazardTimer =0;
        leftHazardInterval = GameUtil.randomInt(50,difficultyGap);
        leftHazard.setRenderingEnable(false);
        rightHazardTimer = 0;
        rightHazard.setRenderingEnable(false);
        rightHazardInterval = GameUtil.randomInt(30,difficultyGap);
        leftHazard.setTranslation(leftHazardPos[0], baseTranslation[1], leftHazardPos[2]);
        rightHazard.setTranslation(rightHazardPos[0], baseTranslation[1], rightHazardPos[2]);
    }

    /**
     * Releasing -3 or -4 stops the matching sideways move, but only in the running state.
     */
    @Override
    protected final void keyReleased(int key) {
        if(gameState == stateRunning){
            if(key ==-3){
                movingLeft = false;
            }else if(key ==-4){
                movingRight = false;
            }
        }
    }


    /**
     * Reads the stored high score text from the record store and keeps it in highScoreText.
     */
    private String getHighScore(){
        highScoreText  = RecordStoreUtil.read("highScore");
        return highScoreText;
    }

    /**
     * Runs after a full-screen ad closes or is unavailable, acting on nextAction. When
     * fulladSkipAction is 1, the call is passed to the main canvas's listener instead.
     */
    public final void handleNextAction(int action) {
            if(_3DJungleRunPro.midlet.fulladSkipAction ==1){
                MainCanvas.adListener.handleNextAction(action);
                return;
            }
            if(nextAction == 1){
                resetGame();
                gameState = stateRunning;
                _3DJungleRunPro.midlet.callMainCanvas();
            }else if(nextAction == 2){
                score = score + coinCount*10;
                // The record is written when no stored value exists or when the new score beats
                // it; it is checked only when the score beats the best value seen on this canvas.
                if (score > bestScore) {
                    highScoreText  = getHighScore();
                    if(highScoreText.length() > 0) {
                        if (Integer.parseInt(highScoreText) < score) {
                            RecordStoreUtil.write("highScore", ""+score);
                            }
                        } else {
                        RecordStoreUtil.write("highScore", ""+score);
                        }

                }
                // bestScore is reloaded from the record store so the game-over screen shows the
                // stored value.
                bestScore = Integer.parseInt(getHighScore());

                gameState = stateGameOver;

            }
            // Clears the pending action so a later ad close does nothing unless a new action is
            // set.
            nextAction =-1;
            repaint();

    }

    /**
     * Public entry for asking a repaint from outside the canvas.
     */
    public final void redraw() {
        repaint();
    }


    /**
     * The BACK command acts like key -7 only while gameplay has set fulladSkipAction to 2.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if(command == backCommand){
                if(_3DJungleRunPro.midlet.fulladSkipAction ==2){
                    keyPressed(-7);
            }
        }
    }
}
