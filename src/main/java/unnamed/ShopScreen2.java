/*
 * Runs a shop over the live world map, in one of two modes chosen by category. open builds lists
 * filtered by race and category and sorted by coin price: one general list plus separate hair, eye
 * and mouth lists. enterFitting copies the player's outfit, then either fills a buy menu from the
 * general list or switches to a styling preview. In the preview, input picks a tab and an item,
 * updateAnimation puts that item on the copy, and paint shows it with its price. Purchases go
 * through useOrBuy and showBuyDialog, and onPurchaseResult updates both the player and the copy.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import main.GameMidlet;
import main.GameScreen;

public final class ShopScreen2 extends BaseScreen
{
  private static ShopScreen2 instance;
  public int category = 0; //shop category index
  /**
   * Selected position in each styling list; kept across opens and bounds-checked where
   * updateAnimation and paint read it.
   */
  private int hairIndex = 0;
  private int eyeIndex = 0;
  /**
   * Styling tab: 0 reads the hair list, 1 the eye list, 2 the mouth list.
   */
  private int tabIndex = 0;
  private int mouthIndex = 0;
  public Vector items;
  private Vector hairItems;
  private Vector eyeItems;
  private Vector mouthItems;
  private int lastTick;
  private int listSpacing = 30;
  private int scrollY;
  private int scrollX;
  private Command2 closeButton;
  private Command2 confirmButton;
  private boolean dirty;
  private Npc fittingOutfit; //copy of the player outfit, used for previewing
  /**
   * Set by enterFitting for styling categories. It switches input from walking to styling and
   * turns on the preview painting.
   */
  boolean previewing = false;
  private int animFrame = 0;
  String priceText = "";
  
  public final void onEnter()
  {
    super.onEnter();
  }

  public static ShopScreen2 getInstance()
  {
    if (instance == null)
      instance = new ShopScreen2();
    return instance;
  }

  public ShopScreen2()
  {
    closeButton = new Command2("Đóng", new CloseShopAction(this));
    confirmButton = new Command2("Chọn", new ConfirmStyleAction(this));
  }

  /**
   * Open shop category
   * @param category shop category
   * @param player player whose race filters the listed items
   */
  public final void open(int category, Npc player)
  {
    this.category = category;
    animFrame = 0;
    items = new Vector();
    eyeItems = new Vector();
    hairItems = new Vector();
    mouthItems = new Vector();
    
    // Scans the whole registry; all four lists are rebuilt from scratch on each call.
    for (int i = 0; i < ItemRegistry.items.length; i ++)
    {
      // Empty entries and items with parent -2 are skipped before anything is read from them.
      if (ItemRegistry.items[i] == null || ItemRegistry.items[i].parent == -2)
      	continue;
      Item item = ItemRegistry.items[i];
      int itemRace;
      if (item.parent >= 0)
        itemRace = ((EquipItem)ItemRegistry.items[item.parent]).race; //Sub item, race is read from its parent
      else
        itemRace = ((EquipItem)item).race; //Base item, race is read from it
      // Items priced at zero or less in both currencies are never listed.
      if (item == null || (item.prices[0] <= 0 && item.prices[1] <= 0))
        continue;
      // Race 0 on the item or its parent means any race may buy it.
      if ((player.race == itemRace || itemRace == 0) && category == item.shop)
      {
      	// Kind 50 fills the hair list, 40 the eye list and 30 the mouth list.
      	if (item.kind == 50) hairItems.addElement(item);
      	if (item.kind == 40) eyeItems.addElement(item);
      	if (item.kind == 30) mouthItems.addElement(item);
      	else if (item.parent == -1) items.addElement(item);
      }
    }
    
    sortByCost(items);
    sortByCost(eyeItems);
    sortByCost(hairItems);
    sortByCost(mouthItems);
		
    lastTick = Camera.tick;
    dirty = false;
    scrollY = 0;
    scrollX = 0;
  }
  
  /**
   * Opens the shop of the current map for the player: lists its category, the clothes (0), enters
   * the list menu or the styling preview, and shows this screen.
   * @param player player whose race filters the listed items
   */
  public final void open(Npc player)
  {
    // Order matters: enterFitting builds the buy menu from the lists that open has just filled.
    ShopManager.getInstance().prepare(this);
    open(0, player);
    enterFitting(player);
    onEnter();
  }

  /**
   * Sorts in place by coin price, ascending, swapping each later, cheaper item into position i,
   * and returns the same vector. Example: prices 30, 10, 20 become 10, 30, 20 after i 0 and 10,
   * 20, 30 after i 1.
   */
  private static Vector sortByCost(Vector items)
  {
    Item tempEquip;
    Item item;
    int itemCount = items.size();
    for (int i = 0; i < itemCount - 1; i ++)
    {
      item = (Item)items.elementAt(i);
      for (int j = i + 1; j < itemCount; j ++)
      {
        tempEquip = (Item)items.elementAt(j);
        if (tempEquip.prices[0] < item.prices[0])
        {
          items.setElementAt(tempEquip/*prev*/, i);
          items.setElementAt(item /*next */, j);
          item = tempEquip;
        }
      }
    }
    return items;
  }
  

  /**
   * Callback when item purchase to this shop completes
   * @param itemId bought item id, -1 when the purchase failed
   * @param price amount to deduct
   * @param buyCurrency 1 for xu, 2 for lượng
   */
  public final void onPurchaseResult(short itemId, int price, byte buyCurrency)
  {
    // An itemId of -1 reports a failed trade and changes nothing.
    if (itemId == -1)
    {
      GameScreen.showMessage("Giao dịch không thành công.");
      return;
    }
    GameScreen.showMessage("Bạn đã mua vật phẩm thành công.");
    // Currency 1 deducts coins and 2 the other currency; any other value deducts nothing.
    if (buyCurrency == 1)
      GameMidlet.player.spendCoins(price);
    else if (buyCurrency == 2)
      GameMidlet.player.spendQuantity(price);
    Item bought;
    // After the charge, unknown items and items with parent -2 stop here, and the pending purchase
    // is cleared.
    if ((bought = ItemRegistry.find(itemId)) == null || bought.parent == -2)
    {
      GameMidlet.pendingPurchase = null;
      return;
    }
    
    ItemSlot slot;
    // The bought item replaces the worn item of the same kind; a kind not yet worn is added as a
    // new slot and saved.
    if ((slot = ItemRegistry.findSlot(bought.kind, GameMidlet.player.slots)) != null)
      slot.itemId = itemId;
    else
    {
      GameMidlet.player.addSlot(new ItemSlot(itemId));
      GameMidlet.player.save();
    }


		
    GameMidlet.player.setDelay(11);
    GameMidlet.player.refresh();
    // The preview copy gets the same change, so it keeps matching what the player now wears.
    if (fittingOutfit != null)
    {
      if ((slot = ItemRegistry.findSlot(bought.kind, fittingOutfit.slots)) != null)
        slot.itemId = itemId;
      else
      {
        fittingOutfit.addSlot(new ItemSlot(itemId));
        fittingOutfit.save();
      }
    }
    GameMidlet.pendingPurchase = null;
  }

  public static void showMainMenu()
  {
    QuestScreen.getInstance().openTab(9);
  }

  public final void updateAnimation()
  {
    GameScreen.worldMap.update();
    // While previewing, the current tab's selected item is put on the copy every frame, replacing
    // the slot of its kind or adding one. An index past the end of its list leaves the copy
    // unchanged.
    if(previewing){
    	Item item = null;
    	if(tabIndex == 0){//tóc
    		if(hairIndex < hairItems.size())
    			item = (Item)hairItems.elementAt(hairIndex);
    	} else if(tabIndex == 1){//mắt
    		if(eyeIndex < eyeItems.size())
    			item = (Item)eyeItems.elementAt(eyeIndex);
    	} else {//mặt
    		if(mouthIndex < mouthItems.size())
    			item = (Item)mouthItems.elementAt(mouthIndex);
    	}
    	
    	if(item != null){
        ItemSlot slot;
        if ((slot = ItemRegistry.findSlot(item.kind, fittingOutfit.slots)) != null)
          slot.itemId = item.id;
        else
          fittingOutfit.addSlot(new ItemSlot(item.id));
    	}
    }
    
  }

  /**
   * Iterate item selection
   * @param direction -1 for previous, 1 for next
   */
  private void scrollItems(int direction)
  {
  	// Each tab wraps its own index: with 3 items, -1 wraps to 2 and 3 wraps to 0. Math.max keeps
  	// an empty list at index 0.
  	if(tabIndex == 0){
      hairIndex += direction;
      if (hairIndex < 0)
        hairIndex = Math.max(hairItems.size() - 1, 0);
      if (hairIndex > hairItems.size() - 1)
      {
        hairIndex = 0;
        return;
      }
  	} else if(tabIndex == 1){
  		eyeIndex += direction;
      if (eyeIndex < 0)
        eyeIndex = Math.max(eyeItems.size() - 1, 0);
      if (eyeIndex > eyeItems.size() - 1)
      {
        eyeIndex = 0;
        return;
      }
    } else {
    	mouthIndex += direction;
      if (mouthIndex < 0)
        mouthIndex = Math.max(mouthItems.size() - 1, 0);
      if (mouthIndex > mouthItems.size() - 1)
      {
        mouthIndex = 0;
      }
    }
  }
  
  private void changeTab(int direction){
  	tabIndex += direction;
  	if(tabIndex < 0) tabIndex = 2;
  	if(tabIndex > 2) tabIndex = 0;
  }

  public final void handleInput()
  {
  	// Keys move one step per call; outside preview mode the player walks instead.
  	if(previewing){
    	if (GameScreen.keyHit[2]) // key up
      {
      	GameScreen.keyHit[2] = false;
      	changeTab(-1);
      }
    	else if (GameScreen.keyHit[4]) // key left
      {
        GameScreen.keyHit[4] = false;
        scrollItems(-1);
      }
      else if (GameScreen.keyHit[6]) // key right
      {
        GameScreen.keyHit[6] = false;
        scrollItems(1);
      }
      else if (GameScreen.keyHit[8]) // key down
      {
      	changeTab(1);
        GameScreen.keyHit[8] = false;
      }
    	// Taps count only inside the 120 by 140 box around the center; a 20-pixel band at the
    	// current tab's height picks items.
    	if(GameScreen.pointerHit && GameScreen.isPointerInside(GameScreen.halfWidth-60, GameScreen.halfHeight-70, 120, 140)){
    		if(GameScreen.isPointerInside(GameScreen.halfWidth-60, GameScreen.halfHeight - 40 + tabIndex*5 - 5, 120, 20)){
    			// Taps more than 20 pixels left or right of center step the item. A tap in the
    			// middle runs the right command, which is the confirm button in preview mode.
    			int dx = GameScreen.screenX - GameScreen.halfWidth;
    			if(dx < -20){
    				scrollItems(-1);
    			} else if(dx > 20){
    				scrollItems(1);
    			} else if(rightButton != null)
    				rightButton.action.run();
    			
    		} else {
    			// Taps above the band move to the previous tab, and all other taps to the next.
    			if(GameScreen.screenY < GameScreen.halfHeight - 40 + tabIndex*5 - 5)
    				changeTab(-1);
    			else
    				changeTab(1);
    		}
    		
    	} 
    } else GameMidlet.player.walkWithKeys();
		
    super.handleInput();
  }
  

  protected final void onItemPicked(int index)
  {
    if (MenuManager.selected != -1) //Để mua/xài đồ ở menu
    {
      Item item = (Item)MenuManager.menuItems.elementAt(MenuManager.selected);
      // Only menus owned by this shop buy directly; for any other owner, the item is shown in the
      // Hud and the menu goes back.
      if (MenuManager.owner == getInstance())
        useOrBuy(item.id);
      else
      {
        GameScreen.clearScreen();
        Hud.getInstance().showItem(item.id);
        MenuManager.getInstance().backCommand.action.run();
      }
    }
    else //Để xem trước vật phẩm
    {
      Vector itemActions;
      Item item = (Item)items.elementAt(index);
      // The item is added to the end of its related list, which is then shown against the preview
      // copy rather than the player.
      itemActions = ItemRegistry.itemsFor(item.id);
      itemActions.addElement(item);
      MenuManager.show(itemActions, fittingOutfit);
    }
  }

  /**
   * Check the chosen item and offer to buy it
   * @param itemId item ID, -1 for the item selected in preview mode
   */
  public final void useOrBuy(int itemId)
  {
    Item item = null;
    // -1 takes the current tab's item and warns that it replaces the old one, then goes on to the
    // same checks.
    if (itemId == -1)
    {
      String message = "Nếu bạn đổi";
      if(tabIndex == 0){
      	message += " tóc mới, bạn sẽ mất tóc cũ.";
      	item = (Item)hairItems.elementAt(hairIndex);
      } else if(tabIndex == 1){
      	message += " mắt mới, bạn sẽ mất mắt cũ.";
      	item = (Item)eyeItems.elementAt(eyeIndex);
      } else {
      	message += " mặt mới, bạn sẽ mất mặt cũ.";
      	item = (Item)mouthItems.elementAt(mouthIndex);
      }
      
      GameScreen.showConfirm(message, new ConfirmDiscardAction(this));
    }
    else
    {
      item = ItemRegistry.find((short)itemId);
    }
    
    ItemSlot slot;
    // Buying stops if the player already wears this exact item in that kind's slot, or if an equip
    // item needs a higher level.
    if ((slot = ItemRegistry.findSlot(item.kind, GameMidlet.player.slots)) != null)
    {
      if (item.id == slot.itemId)
      {
        GameScreen.showMessage("Bạn đang sử dụng loại này.");
        return;
      }
    }
    if (item instanceof EquipItem && GameMidlet.player.level < ((EquipItem)item).level)
    {
      GameScreen.showMessage("Bạn chưa đủ cấp độ.");
      return;
    }
    showBuyDialog(item);
  }

  /**
   * Open buy selection for item, depending on item
   * available prices
   * @param item item to buy
   */
  public static void showBuyDialog(Item item)
  {
    BuyWithCoinAction coinAction = new BuyWithCoinAction(item);
    BuyWithQuantityAction quantityAction = new BuyWithQuantityAction(item);
    Vector buyChoices = null;
    String message;
    // Two positive prices offer a choice of currency; a single positive price offers one yes for
    // that currency. The shared no command always comes last.
    if (item.prices[0] > 0 && item.prices[1] > 0)
    {
      buyChoices = new Vector();
      buyChoices.addElement(new Command2("xu", coinAction));
      buyChoices.addElement(new Command2("lượng", quantityAction));
      message = "Bạn muốn mua vật này bằng gì?";
    }
    else
      
    {
      message = "Bạn có muốn mua không?";
      buyChoices = new Vector();
      if(item.prices[0] > 0) buyChoices.addElement(new Command2("Có", coinAction));
      if(item.prices[1] > 0) buyChoices.addElement(new Command2("Có", quantityAction));
    }
    buyChoices.addElement(GameScreen.noCommand);
    GameScreen.showChoices(message, buyChoices);
  }

  public final void enterFitting(Npc player)
  {
    // The copy gets fresh slots holding only the item ids, so preview changes leave the player's
    // own slots untouched.
    fittingOutfit = new Npc();
    fittingOutfit.slots = new Vector();
    for (int slotIndex = 0; slotIndex < player.slots.size(); slotIndex ++)
    {
      ItemSlot itemSlot = new ItemSlot();
      itemSlot.itemId = ((ItemSlot)player.slots.elementAt(slotIndex)).itemId;
      fittingOutfit.addSlot(itemSlot);
    }
    
    // Categories where category % 5 == 2 use the styling preview: confirm on the right, close in
    // the center, no left command.
    if(category%5 == 2){
    	leftButton = null;
  		rightButton = confirmButton;
  		centerButton = closeButton;
  		previewing = true;
  		HudOverlay.getInstance().showText("Thẩm mỹ viện", 120, 140, 1);
    	return;
    }
    

    Vector subMenuItems = new Vector();
    for (int i = 0; i < items.size(); i ++)
    {
      // Each entry keeps its index into items, so items must stay unchanged while this menu is
      // shown.
      subMenuItems.addElement(new BuyMenuItem(this, "Mua", new BuyAction(this, i), i));
    }
    MenuManager.getInstance().onEnter();
    MenuManager.getInstance().setMenus(new String [] { "Đồ" }, new Vector [] { subMenuItems }, null);
  }
  
  public final void paint(Graphics g){
  	// The world is painted first, so the preview and the menu appear over it.
  	GameScreen.worldMap.paintBackground(g);
    GameScreen.worldMap.paintObjects(g);
    GameScreen.worldMap.paintFade(g);
    
    if(previewing){
    	HudOverlay.getInstance().paint(g);
    	fittingOutfit.draw(g, GameScreen.halfWidth - 5, GameScreen.halfHeight - 6, false);
    	// animFrame runs 0 to 7, so each arrow sits one pixel closer to the outfit for four paints
    	// and then moves back. The left arrow is at halfWidth - 29 or - 28, the right at + 15 or +
    	// 14.
    	if(animFrame >= 8) animFrame = 0;
    	HudOverlay.arrows.draw(0, GameScreen.halfWidth - 29 + animFrame/4, GameScreen.halfHeight - 40 + tabIndex*5, Sprite.TRANS_MIRROR_ROT270,
                               g);
	  	HudOverlay.arrows.draw(0, GameScreen.halfWidth + 15 - animFrame/4, GameScreen.halfHeight - 40 + tabIndex*5, Sprite.TRANS_MIRROR_ROT90,
                               g);
  		animFrame++;
    	Item item = null;
    	priceText = "";
	  	if(tabIndex == 0){//tóc
	  		if(hairIndex < hairItems.size())
	  			item = (Item)hairItems.elementAt(hairIndex);
	  		priceText = "Tóc ";
	  	} else if(tabIndex == 1){//mắt
	  		if(eyeIndex < eyeItems.size())
	  			item = (Item)eyeItems.elementAt(eyeIndex);
	  		priceText = "Mắt ";
	  	} else {//mặt
	  		if(mouthIndex < mouthItems.size())
	  			item = (Item)mouthItems.elementAt(mouthIndex);
	  		priceText = "mặt  ";
	  	}
	  	if(item != null){
	  		// When an item is selected, its description replaces the tab label.
	  		priceText = ItemRegistry.describe(item);
	  		int lvCanUse;
	  		// Sub items take their usable level from the parent item; base items are cast to
	  		// EquipItem to read it.
	  		if(item.parent >= 0) lvCanUse = ItemRegistry.get(item.parent).level;
	  		else {
	  			EquipItem equipItem = (EquipItem)item;
	  			lvCanUse = equipItem.level;
	  		}
	  		Fonts.infoFont.drawString(g, "Cấp độ sử dụng: "+lvCanUse, GameScreen.halfWidth, GameScreen.halfHeight + 14, 2);
	  		Fonts.infoFont.drawString(g, priceText, GameScreen.halfWidth, GameScreen.halfHeight - 2, 2);
	  		Fonts.infoFont.drawString(g, "Giá: "+GameScreen.formatAmount(item.prices[0], item.prices[1]), 
	  				GameScreen.halfWidth, GameScreen.halfHeight + 29, 2);
	  		Fonts.infoFont.drawString(g, "Tiền: "+GameMidlet.player.money[0], 
	  				GameScreen.halfWidth, GameScreen.halfHeight + 44, 2);
	  	}
    }
    
    super.paint(g);
    
  }
}
