/*
 * Moves fired projectiles upward and resolves their hits on its own thread, which the constructor
 * starts. While updating is false it polls every 100 ms. While true it runs passes about every 30
 * ms until GameMidlet.running is cleared. Each pass moves active, moving projectiles 7 pixels up,
 * then tests each against five tile layers and, on contact, clears the first visible tile sprite
 * it overlaps, updating scores and counters. Hit or off-screen projectiles are removed and the
 * paddle thread's projectileCount decremented, matching the inserts GameScreen.keyPressed makes at
 * that count.
 */
package unnamed;

public final class ProjectileThread implements Runnable {

    private long lastUpdateTime;
    private long sleepTime;
    /**
     * Switches between the 100 ms idle poll and the 30 ms update passes.
     */
    boolean updating = false;

    public ProjectileThread() {
        // The thread starts as soon as the object is built and keeps running until
        // GameMidlet.running is false.
        new Thread(this).start();
    }

    public final void run() {
        while (GameMidlet.running) {
            while (!updating && GameMidlet.running) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                }
            }
            // Checked again because the wait loop also exits when running is cleared, which must
            // not trigger a final pass.
            if (updating) {
                lastUpdateTime = System.currentTimeMillis();
                if (!GameState.getInstance().projectiles.isEmpty()) {
                    for (int i = 0; i < GameState.getInstance().projectiles.size(); i++) {
                        // Only projectiles still at y >= 0 move. One at y 5 moves to -2 and is
                        // removed later in the same pass.
                        if (!GameState.getInstance().projectiles.isEmpty() && ((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite.getY() >= 0) {

                            if (((Projectile) GameState.getInstance().projectiles.elementAt(i)).active && ((Projectile) GameState.getInstance().projectiles.elementAt(i)).moving) {
                                ((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite.setPosition(((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite.getX(), ((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite.getY() - 7);
                            }
                        }
                    }
                }

                for (int i = 0; i < GameState.getInstance().projectiles.size(); i++) {
                    //CHECK ALL TILE COLLISION
                    if ((((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite.collidesWith(GameLayers.getInstance().brickLayer, false)
                            || ((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite.collidesWith(GameLayers.getInstance().wallLayer, false)
                            || ((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite.collidesWith(GameLayers.getInstance().bonusLayer, false)
                            || ((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite.collidesWith(GameLayers.getInstance().metalLayer, false)
                            || ((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite.collidesWith(GameLayers.getInstance().gemLayer, false))
                            && !((Projectile) GameState.getInstance().projectiles.elementAt(i)).hit) {

                        // Scans tileList for the first visible tile sprite overlapping this
                        // projectile; the break stops at the first match.
                        for (int j = 0; j < SpriteFactory.getInstance().tileList.items.size(); j++) {

                            if (SpriteFactory.getInstance().tileList.get(j).sprite.isVisible()) {

                                if (SpriteFactory.getInstance().tileList.get(j) != null && SpriteFactory.getInstance().tileList.get(j).sprite.collidesWith(((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite, false)) {

                                    // Frames 0 to 7 and 11 to 18 clear a brick cell and count as a
                                    // hit. Frame 8 is a bonus, 22 clears both bonus and wall
                                    // cells, 9 is a gem that does not count as a hit, and 10
                                    // activates a metal block.
                                    if ((SpriteFactory.getInstance().tileList.get(j).frame >= 0 && SpriteFactory.getInstance().tileList.get(j).frame <= 7)
                                            || (SpriteFactory.getInstance().tileList.get(j).frame >= 11 && SpriteFactory.getInstance().tileList.get(j).frame <= 18)) {
                                        SpriteFactory.getInstance().tileList.get(j).awardScore();
                                        GameLayers.getInstance().brickLayer.setCell(SpriteFactory.getInstance().tileList.get(j).tileX, SpriteFactory.getInstance().tileList.get(j).tileY, 0);
                                        ((BrickSprite) SpriteFactory.getInstance().tileList.get(j)).explosionSprite.setVisible(true);
                                        ((BrickSprite) SpriteFactory.getInstance().tileList.get(j)).hit = true;
                                        // The pass's hit count on GameState and the static total
                                        // across levels both go up.
                                        GameState.getInstance().hits++;
                                        GameState.totalHits++;
                                    } else if (SpriteFactory.getInstance().tileList.get(j).frame == 8) {
                                        SpriteFactory.getInstance().tileList.get(j).awardScore();
                                        GameLayers.getInstance().bonusLayer.setCell(SpriteFactory.getInstance().tileList.get(j).tileX, SpriteFactory.getInstance().tileList.get(j).tileY, 0);
                                        GameState.bonusCount++;
                                        GameState.getInstance().hits++;
                                    } else if (SpriteFactory.getInstance().tileList.get(j).frame == 22) {
                                        SpriteFactory.getInstance().tileList.get(j).awardScore();
                                        GameLayers.getInstance().bonusLayer.setCell(SpriteFactory.getInstance().tileList.get(j).tileX, SpriteFactory.getInstance().tileList.get(j).tileY, 0);
                                        GameLayers.getInstance().wallLayer.setCell(SpriteFactory.getInstance().tileList.get(j).tileX, SpriteFactory.getInstance().tileList.get(j).tileY, 0);
                                        GameState.getInstance().hits++;
                                    } else if (SpriteFactory.getInstance().tileList.get(j).frame == 9) {
                                        SpriteFactory.getInstance().tileList.get(j).awardScore();
                                        GameLayers.getInstance().gemLayer.setCell(SpriteFactory.getInstance().tileList.get(j).tileX, SpriteFactory.getInstance().tileList.get(j).tileY, 0);
                                        GameState.gemCount++;
                                    } else if (SpriteFactory.getInstance().tileList.get(j).frame == 10) {
                                        SpriteFactory.getInstance().tileList.get(j).awardScore();
                                        GameLayers.getInstance().metalLayer.setCell(SpriteFactory.getInstance().tileList.get(j).tileX, SpriteFactory.getInstance().tileList.get(j).tileY, 0);
                                        ((MetalSprite) SpriteFactory.getInstance().tileList.get(j)).explosionSprite.setVisible(true);
                                        ((MetalSprite) SpriteFactory.getInstance().tileList.get(j)).active = true;
                                        GameState.getInstance().hits++;
                                    }
                                    ((Projectile) GameState.getInstance().projectiles.elementAt(i)).hit = true;
                                    break;
                                }
                            }
                            // Runs for each tile scanned before the match, visible or not, since
                            // the break skips it for the matching tile itself.
                            GameState.getInstance().markTile(SpriteFactory.getInstance().tileList.get(j).tileX, 3, false);
                        }
                    }
                    // Projectiles that have hit something or left the top of the screen are hidden
                    // and removed. The projectile count is decremented to match the increment made
                    // when each one was fired.
                    if (((Projectile) GameState.getInstance().projectiles.elementAt(i)).hit || (((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite.getY() < 0)) {
                        ((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite.setVisible(false);
                        ((Projectile) GameState.getInstance().projectiles.elementAt(i)).active = false;
                        // The projectile is taken out of spriteLayers and the vector. The index is
                        // stepped back because removal shifts the next element into slot i:
                        // removing index 2 of 4 moves the old index 3 to 2, which the loop then
                        // visits.
                        GameLayers.getInstance().spriteLayers.remove(((Projectile) GameState.getInstance().projectiles.elementAt(i)).sprite);
                        GameState.getInstance().projectiles.removeElementAt(i);
                        GameScreen.midlet.paddleThread.projectileCount--;
                        i--;
                    }
                }
                try {
                    // Sleeps for what is left of 30 ms after the pass began. An interrupt prints
                    // its stack trace and the loop goes on.
                    sleepTime = 30L - System.currentTimeMillis() + lastUpdateTime;
                    Thread.sleep(sleepTime < 0 ? 0L : this.sleepTime);

                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
