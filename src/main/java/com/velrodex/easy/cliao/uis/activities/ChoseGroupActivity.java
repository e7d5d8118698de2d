package com.velrodex.easy.cliao.uis.activities;

/**
 * The user's groups to pick from the friend picker (extra "tag" 1): the list of My groups, whose row
 * opens the group's chat.
 */
public class ChoseGroupActivity extends MyGroupActivity {
}
