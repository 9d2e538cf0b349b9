package com.github.tvbox.osc.player.controller;

/**
 * Controller of the live player view.
 */
public class LiveController {
}
